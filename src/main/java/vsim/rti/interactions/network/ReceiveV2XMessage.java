/*
 * Carries a V2X message that is delivered to one node at a given time. Its type id is always the
 * class's simple name.
 */
package vsim.rti.interactions.network;

import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.NodeIdCondition;
import vsim.rti.objects.V2XMessage;

/**
 * Message of V2X communication that must be delivered to a federate.
 * 
 */
public class ReceiveV2XMessage extends Message<NodeIdCondition> {

  public static final String TYPE_ID = ReceiveV2XMessage.class.getSimpleName();

  public ReceiveV2XMessage(long time, int nodeId, V2XMessage message) {
    super(time, TYPE_ID);
    this.nodeId = nodeId;
    this.message = message;
  }

  private final int nodeId;

  private final V2XMessage message;

  public int getNodeId() {
    return nodeId;
  }

  public V2XMessage getMessage() {
    return message;
  }

  @Override
  public boolean match(NodeIdCondition cond) {
    // Only intId is compared, so a NodeIdCondition built from a string has intId -1 and matches
    // only node -1.
    if (this.nodeId == cond.intId){
      return true;
    }else{
      return false;
    }   
  }
}
