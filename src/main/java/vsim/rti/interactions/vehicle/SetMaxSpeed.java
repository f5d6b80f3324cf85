package vsim.rti.interactions.vehicle;

import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.NodeIdCondition;

/**
 * An interaction to change the maximum driving speed of a vehicle. Warning: This is a hard limit (even speed adjustment
 * by a human driver is limited) so if speed is set to 0 the vehicle is not allowed to drive at all. Try to use the
 * slow-down interaction instead.
 */
public class SetMaxSpeed extends Message<NodeIdCondition> {

    public static final String TYPE_ID = SetMaxSpeed.class.getSimpleName();
    private final int vehicleId;
    private final float speed;

    public SetMaxSpeed(long time, int vehicleId, float speed) {
        super(time, TYPE_ID);
        this.vehicleId = vehicleId;
        // The speed is not checked here. Per the class description, 0 stops the vehicle entirely,
        // and negative values are accepted too.
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    @Override
    public boolean match(final NodeIdCondition condition) {
        // Only a condition whose intId equals this vehicle ID matches.
        if (vehicleId == condition.intId) {
            return true;
        }
        return false;
    }
}
