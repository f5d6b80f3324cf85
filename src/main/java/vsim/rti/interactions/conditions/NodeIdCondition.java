package vsim.rti.interactions.conditions;

/**
 * A condition that states that a message shall only be delivered whose id matches the integer or string.
 *
 */
public class NodeIdCondition implements Condition {
  public final int intId;
  public final String stringId;  

  /**
   * stringId stays null for an integer-based condition.
   */
  public NodeIdCondition(int nodeId) {
    intId = nodeId;
    stringId = null;
  }
  
  /**
   * intId is -1 for a string-based condition, so matchers that compare only intId see -1.
   */
  public NodeIdCondition(String stringId){
    this.stringId = stringId;
    intId = -1;
  }
}
