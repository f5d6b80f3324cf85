package vsim.rti.interactions.conditions;

import java.util.Collection;

/**
 * Used to filter or check multiple conditions.
 *
 */
public class MultiCondition implements Condition{
  
  /**
   * Stored as given, without a copy or a null check.
   */
  public final Collection<Condition> conditions;  

  public MultiCondition(Collection<Condition> conditions){
    this.conditions = conditions;
  }
}
