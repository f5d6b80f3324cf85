package vsim.rti.interactions.traffic;

import java.util.Queue;

import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.NodeIdCondition;
import vsim.rti.objects.TrafficLightSignalSwitch;

/**
 * An interaction which contains the traffic signal sequences for a traffic light in a specified time interval. It is
 * used to transmit traffic light information from the traffic simulator to the sensor simulator.
 */
public class TrafficLightSignalTimes extends Message<NodeIdCondition> {

    public static final String TYPE_ID = TrafficLightSignalTimes.class.getSimpleName();
    public String tlId;
    public long startTime;
    public long endTime;
    /**
     * The public field and getSignalSwitches share one queue, so a reader that polls it removes
     * those switches for every other holder of this interaction.
     */
    public Queue<TrafficLightSignalSwitch> signalSwitches;

    /**
     * @param startTime      The time that this sequence starts.
     * @param endTime        The time that this sequence should end.
     * @param tlId           The ID of the traffic light.
     * @param signalSwitches A sequence of traffic light signals.
     */
    public TrafficLightSignalTimes(long startTime, long endTime, String tlId, Queue<TrafficLightSignalSwitch> signalSwitches) {
        // The message time is the start of the sequence, not the time the sender produced it.
        super(startTime, TYPE_ID);
        this.tlId = tlId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.signalSwitches = signalSwitches;
    }

    public String getTrafficLightId() {
        return tlId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Queue<TrafficLightSignalSwitch> getSignalSwitches() {
        return signalSwitches;
    }

    @Override
    public boolean match(final NodeIdCondition condition) {
        // A condition with a null stringId throws NullPointerException; a null tlId never matches.
        return condition.stringId.equals(tlId);
    }
}
