package vsim.rti.interactions.conditions;

/**
 * A condition that states that a message shall only be delivered whose timestamp
 * falls within the given span.
 *
 */
public class TimeSpanCondition implements Condition {
  public final long start;
  public final long end;

  /**
   * Creates new instance 
   * @param start Start time as long in milliseconds.
   * @param end End time as long in milliseconds.
   */
  public TimeSpanCondition(long start, long end) {
    this.start = start;
    this.end = end;
  }
}
