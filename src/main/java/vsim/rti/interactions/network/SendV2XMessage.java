/*
 * Carries a V2X message that a source node sends at a given time, together with its protocol and
 * destination address. Its type id is always the class's simple name.
 */
package vsim.rti.interactions.network;

import vsim.rti.enums.ProtocolType;
import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.NodeIdCondition;
import vsim.rti.objects.GeoAddress;
import vsim.rti.objects.V2XMessage;

/**
 * Message of V2X communication that is sent by a node.
 * 
 */
public class SendV2XMessage extends Message<NodeIdCondition> {

  public static final String TYPE_ID = SendV2XMessage.class.getSimpleName();
      

  public SendV2XMessage(long time, int srcNodeId, ProtocolType protocol, V2XMessage message, GeoAddress destination) {
    super(time, TYPE_ID);
    this.srcNodeId = srcNodeId;
    this.message = message;
    this.protocol = protocol;
    this.destination = destination;
  }

  private final GeoAddress destination;

  private final int srcNodeId;

  private final V2XMessage message;

  private final ProtocolType protocol;

  public GeoAddress getDestination() {
    return destination;
  }

  public V2XMessage getMessage() {
    return message;
  }

  public ProtocolType getProtocol() {
    return protocol;
  }

  public int getSourceNodeId() {
    return srcNodeId;
  }

  @Override
  public boolean match(NodeIdCondition cond) {
    // Matching uses the sender's node id, not the destination, so a condition selects messages by
    // who sent them. A condition built from a string has intId -1 and matches only source node -1.
    if (cond.intId == srcNodeId ){
      return true;
    } else {
      return false;
    }   
  }
}
