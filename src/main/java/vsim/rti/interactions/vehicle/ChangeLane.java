/*
 * Carries a lane change for one vehicle: the vehicle id and target lane are fixed at construction,
 * and match picks receivers whose condition holds that same integer id.
 */
package vsim.rti.interactions.vehicle;

import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.NodeIdCondition;

/**
 * With this interaction the traffic federate can change the lane of a vehicle.
 */
public class ChangeLane extends Message<NodeIdCondition> {

    public static final String TYPE_ID = ChangeLane.class.getSimpleName();
    private final int vehicleId;
    private final int lane;

    public ChangeLane(final long time, final int vehicleId, final int lane) {
        super(time, TYPE_ID);
        this.vehicleId = vehicleId;
        this.lane = lane;
    }

    public int getLane() {
        return lane;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    @Override
    public boolean match(NodeIdCondition condition) {
        // Only the condition's integer id is compared, so a condition with id 7 matches only a
        // message built for vehicle 7.
        if (vehicleId == condition.intId) {
            return true;
        }
        return false;
    }
}
