/*
 * Maps each sensor type to a byte event class: weather types use 0 to 3 and traffic types use 17
 * to 19. getSensorType reverses getEventClass and returns null for any other code.
 */
package vsim.rti.enums;

/**
 * Enumeration of all sensor types, weather and traffic related.
 * 
 */
public enum SensorType {
  Speed(17), Position(18), Direction(19), Fog(0), Ice(1), Snow(2), Rain(3);

  /**
   * These constants must equal the constructor arguments above, because switch case labels need
   * compile-time constants.
   */
  private static final byte FOG = 0;
  private static final byte ICE = 1;
  private static final byte SNOW = 2;
  private static final byte RAIN = 3;

  private static final byte SPEED = 17;
  private static final byte POSITION = 18;
  private static final byte DIRECTION = 19;

  byte eventClass;

  SensorType(int eventClass) {
    this.eventClass = (byte) eventClass;
  }

  public byte getEventClass() {
    return eventClass;
  }

  public static SensorType getSensorType(byte featureType) {
    switch (featureType) {
    case FOG:
      return Fog;
    case ICE:
      return Ice;
    case SNOW:
      return Snow;
    case RAIN:
      return Rain;
    case SPEED:
      return Speed;
    case POSITION:
      return Position;
    case DIRECTION:
      return Direction;
    default:
      return null;
    }
  }
}
