package vsim.rti.interactions.traffic;

import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.Condition;

/**
 * An interaction to request the status of a traffic light in a given time interval.
 */
public class TrafficLightStatusRequest extends Message<Condition> {

    public static final String TYPE_ID = TrafficLightStatusRequest.class.getSimpleName();
    private final String tlId;
    private final long start;
    private final long end;

    /**
     * @param currentFederateTime The the time of the federate that sent the request.
     * @param startTime           The time that this sequence starts.
     * @param endTime             The time that this sequence should end.
     * @param trafficLightId      The ID of the traffic light.
     */
    public TrafficLightStatusRequest(long currentFederateTime, long startTime, long endTime, String trafficLightId) {
        // Unlike TrafficLightSignalTimes, the message time is the sender's current time, and the
        // requested interval travels separately in start and end.
        super(currentFederateTime, TYPE_ID);
        // The interval is stored unchecked, so start may be after end.
        this.start = startTime;
        this.end = endTime;
        this.tlId = trafficLightId;
    }

    public String getTrafficLightId() {
        return tlId;
    }

    public long getStartTime() {
        return start;
    }

    public long getEndTime() {
        return end;
    }
}
