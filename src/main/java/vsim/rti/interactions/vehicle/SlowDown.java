package vsim.rti.interactions.vehicle;

import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.NodeIdCondition;

/**
 * Can be used to change the speed of a vehicle. If distance is set, the vehicle will attempt to reach the desired speed
 * until it has travelled that distance. After that its previous maximum speed setting will be in effect again. If
 * distance is set to 0 the vehicles maximum speed will be changed to the desired speed.
 */
public class SlowDown extends Message<NodeIdCondition> {

    public static final String TYPE_ID = SlowDown.class.getSimpleName();
    private final int vehicleId;
    private final float speed;
    private final float distance;

    public SlowDown(final long time, final int vehicleId, final float speed, final float distance) {
        super(time, TYPE_ID);
        this.vehicleId = vehicleId;
        this.speed = speed;
        // The distance is stored unchecked. Per the class description, 0 turns this into a lasting
        // maximum speed change rather than a temporary one.
        this.distance = distance;
    }

    public float getSpeed() {
        return speed;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public float getDistance() {
        return distance;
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
