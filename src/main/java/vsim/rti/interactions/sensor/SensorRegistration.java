package vsim.rti.interactions.sensor;

import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.Condition;

/**
 * Allows the traffic federate to register a vehicle sensor at the sensor federate
 */
public class SensorRegistration extends Message<Condition> {

    public static final String TYPE_ID = SensorRegistration.class.getSimpleName();
    private final int vehicleId;

    /**
     * This class has no match override of its own, so matching is whatever Message provides.
     */
    public SensorRegistration(long time, int vehicleId) {
        super(time, TYPE_ID);
        this.vehicleId = vehicleId;
    }

    public int getVehicleId() {
        return vehicleId;
    }
}
