package vsim.rti.enums;

/**
 * Color state of a light signal.
 */
public enum TrafficLightColor {
  /**
   * Declaration order fixes ordinal() and compareTo: red, then yellow, then green.
   */
  red, yellow, green
}
