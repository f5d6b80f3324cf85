package vsim.rti.interactions.sensor;

import java.util.Collection;

import vsim.rti.enums.SensorType;
import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.NodeIdCondition;
import vsim.rti.objects.Position;

/**
 * An interaction class used to transmit sensor data from one or more federates to the sensor federate. Sensor data
 * consists of vehicle movement data and environment data such as operation events. The receiving federate indicates the
 * time interval it is interested in the data. The sending federates inserts all data they have in this time frame. The
 * receiving federate can then fast forward these events in according order.
 */
public class SensorData extends Message<NodeIdCondition> {

    /**
     * TYPE_ID is the simple class name, "SensorData", so renaming the class changes the type ID
     * every sender and receiver sees.
     */
    public static final String TYPE_ID = SensorData.class.getSimpleName();
    private final int vehicleId;
    private final Collection<EnvironmentEvent> events;
    private final VehicleData data;
    private final long nextUpdate;

    public SensorData(final long time, final long nextUpdate, final int vehicleId, final VehicleData data,
                      final Collection<EnvironmentEvent> events) {
        super(time, TYPE_ID);
        this.vehicleId = vehicleId;
        // The collection is kept as passed, not copied, so changes the sender makes after
        // construction are visible through getEvents.
        this.events = events;
        this.data = data;
        this.nextUpdate = nextUpdate;
    }

    public Collection<EnvironmentEvent> getEvents() {
        return events;
    }

    public VehicleData getVehicleData() {
        return data;
    }

    public long getNextUpdate() {
        return nextUpdate;
    }

    @Override
    public boolean match(NodeIdCondition condition) {
        // Only a condition whose intId equals this vehicle ID matches; a null condition throws
        // NullPointerException.
        if (vehicleId == condition.intId) {
            return true;
        }
        return false;
    }

    /**
     * An event that should be processed by the sensor.
     */
    public static final class EnvironmentEvent {

        public final SensorType type;
        public final int strength;
        /**
         * from and until are stored as given; nothing checks that from is not after until.
         */
        public final long from;
        public final long until;

        public EnvironmentEvent(SensorType type, int strength, long from, long until) {
            this.type = type;
            this.strength = strength;
            this.from = from;
            this.until = until;
        }
    }

    public static final class VehicleData {

        public final float speed;
        public final float direction;
        public final double longitude;
        public final double latitude;

        /**
         * Longitude and latitude are copied from position once, here, so later changes to that
         * Position do not reach this data; a null position throws NullPointerException.
         */
        public VehicleData(float speed, float direction, Position position) {
            this.speed = speed;
            this.direction = direction;
            this.longitude = position.getLongitude();
            this.latitude = position.getLatitude();
        }

        public VehicleData(float speed, float direction, double longitude, double latitude) {
            this.speed = speed;
            this.direction = direction;
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }
}
