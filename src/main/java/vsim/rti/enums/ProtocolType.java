package vsim.rti.enums;

/**
 * Type of the protocol used for communication.
 */
public enum ProtocolType {
  udp(1), tcp(2);

  public final int id;

  ProtocolType(int id) {
    this.id = id;
  }

  /**
   * 
   * @param id
   * @return instance of ProtocolType, if id is unknown null is returned.
   */
  public static ProtocolType fromId(int id) {
    switch (id) {
    case 1:
      return udp;
    case 2:
      return tcp;
    default:
      return null;
    }
  }
}
