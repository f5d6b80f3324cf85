/*
 * Tests how the interaction management delivers messages. By type, they go to federates registered
 * for that type; with a condition per type, only to those whose condition matches. Nothing is
 * delivered after unregistering. Registration fails for federates that never joined, and a message
 * earlier than the one sent before it is refused. A receiver's exception must come back to the
 * sender through sendInteraction, and the traffic light messages are registered for by their plain
 * names.
 */
package vsim.rti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import vsim.rti.config.FederateHandle;
import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.exeptions.UnknownFederateException;
import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.Condition;
import vsim.rti.interactions.conditions.NodeIdCondition;
import vsim.rti.interactions.conditions.TimeSpanCondition;
import vsim.rti.interactions.traffic.TrafficLightSignalTimes;
import vsim.rti.interactions.traffic.TrafficLightStatusRequest;
import vsim.rti.interactions.traffic.VehicleMovements;
import vsim.rti.interactions.vehicle.ChangeLane;
import vsim.rti.services.InteractionManagement;
import vsim.rti.services.impl.ComponentFactory;

public class InteractionManagementTest {

    /**
     * Passed to the recording federates for their initialize, advance and finish lines; no
     * simulation runs here, so the tests check received instead.
     */
    private final List<String> log = new ArrayList<String>();

    @Test
    public void interactionsReachFederatesByTypeAndByCondition() throws Exception {
        ComponentFactory.createServiceInstances("interactions");
        InteractionManagement interactions = ComponentFactory.getInteractionManagementService("interactions");
        RecordingFederate all = RecordingFederate.join("interactions", "all", log);
        RecordingFederate byNode = RecordingFederate.join("interactions", "byNode", log);
        RecordingFederate bySpan = RecordingFederate.join("interactions", "bySpan", log);
        // all takes every ChangeLane, byNode only those matching node 7, and bySpan only
        // VehicleMovements whose time passes TimeSpanCondition(10, 20).
        interactions.registerForInteractions("all", Arrays.asList(ChangeLane.TYPE_ID));
        interactions.registerForInteractions("byNode", Map.<String, Condition>of(ChangeLane.TYPE_ID, new NodeIdCondition(7)));
        interactions.registerForInteractions("bySpan", Map.<String, Condition>of(VehicleMovements.TYPE_ID, new TimeSpanCondition(10, 20)));

        // The four messages go out at rising times, 5, 6, 15 and 25, because a message earlier
        // than the one before it is refused, as the second test shows.
        ChangeLane vehicle7 = new ChangeLane(5, 7, 1);
        ChangeLane vehicle8 = new ChangeLane(6, 8, 1);
        // Null vehicle lists are enough for these messages to be delivered.
        VehicleMovements inSpan = new VehicleMovements(15, null, null, null);
        for (Message message : Arrays.<Message>asList(vehicle7, vehicle8, inSpan, new VehicleMovements(25, null, null, null))) {
            all.rti.sendInteraction(message);
        }
        // The sender is not left out: all receives its own two ChangeLane messages.
        assertEquals(Arrays.asList(vehicle7, vehicle8), all.received);
        // Only vehicle7 matches NodeIdCondition(7); vehicle8, with 8 as its second argument, does
        // not.
        assertEquals(Arrays.asList(vehicle7), byNode.received);
        // Time 15 lies between 10 and 20; time 25 does not, so bySpan gets one message.
        assertEquals(Arrays.asList(inSpan), bySpan.received);

        interactions.unregisterForInteractions("all", Arrays.asList(ChangeLane.TYPE_ID));
        interactions.unregisterForInteractions("byNode", Arrays.asList(ChangeLane.TYPE_ID));
        // Time 30 keeps the order after 25. With both ChangeLane registrations gone, the counts
        // stay at 2 and 1.
        all.rti.sendInteraction(new ChangeLane(30, 7, 1));
        assertEquals(2, all.received.size());
        assertEquals(1, byNode.received.size());
    }

    @Test
    public void unknownFederatesAndPastMessagesAreRejected() throws Exception {
        ComponentFactory.createServiceInstances("interaction-errors");
        InteractionManagement interactions = ComponentFactory.getInteractionManagementService("interaction-errors");
        RecordingFederate sender = RecordingFederate.join("interaction-errors", "sender", log);

        // Both forms of registration refuse a federate that never joined.
        assertThrows(UnknownFederateException.class, () -> interactions.registerForInteractions("nobody", Arrays.asList(ChangeLane.TYPE_ID)));
        assertThrows(UnknownFederateException.class,
                () -> interactions.registerForInteractions("nobody", Map.<String, Condition>of(ChangeLane.TYPE_ID, new NodeIdCondition(7))));
        sender.rti.sendInteraction(new ChangeLane(100, 7, 1));
        // 99 is earlier than the 100 sent just before, so it is refused with
        // InvalidValueException.
        assertThrows(InvalidValueException.class, () -> sender.rti.sendInteraction(new ChangeLane(99, 7, 1)));
    }

    @Test
    public void receiversExceptionComesBackToTheSenderByTypeAndByCondition() throws Exception {
        ComponentFactory.createServiceInstances("interaction-failure");
        InteractionManagement interactions = ComponentFactory.getInteractionManagementService("interaction-failure");
        RecordingFederate sender = RecordingFederate.join("interaction-failure", "sender", log);
        // Joined directly rather than through join, which builds a plain RecordingFederate; this
        // receiver throws on every interaction.
        ComponentFactory.getFederationManagementService("interaction-failure").joinFederate(new FederateHandle("broken", new RecordingFederate("broken", log) {
            @Override
            public void receiveInteraction(Message interaction) throws InternalFederateException {
                throw new InternalFederateException("broken receiver");
            }
        }));
        interactions.registerForInteractions("broken", Arrays.asList(VehicleMovements.TYPE_ID));
        interactions.registerForInteractions("broken", Map.<String, Condition>of(ChangeLane.TYPE_ID, new NodeIdCondition(7)));

        // The receiver's InternalFederateException comes back out of the sender's sendInteraction,
        // here for the registration by type and on the next line for the one by condition. Times 5
        // and then 6 keep the order.
        assertThrows(InternalFederateException.class, () -> sender.rti.sendInteraction(new VehicleMovements(5, null, null, null)));
        assertThrows(InternalFederateException.class, () -> sender.rti.sendInteraction(new ChangeLane(6, 7, 1)));
    }

    @Test
    public void trafficLightInteractionsAreKnownByTheirOwnNames() throws Exception {
        ComponentFactory.createServiceInstances("traffic-lights");
        InteractionManagement interactions = ComponentFactory.getInteractionManagementService("traffic-lights");
        RecordingFederate sensor = RecordingFederate.join("traffic-lights", "sensor", log);
        RecordingFederate switches = RecordingFederate.join("traffic-lights", "switches", log);
        // Plain strings are used here, so they must equal the type ids of these messages.
        interactions.registerForInteractions("sensor", Arrays.asList("TrafficLightSignalTimes", "TrafficLightStatusRequest"));
        interactions.registerForInteractions("switches", Arrays.asList("TrafficLightSignalSwitch"));

        TrafficLightStatusRequest request = new TrafficLightStatusRequest(5, 10, 20, "tl1");
        TrafficLightSignalTimes times = new TrafficLightSignalTimes(10, 20, "tl1", new LinkedList<>());
        sensor.rti.sendInteraction(request);
        sensor.rti.sendInteraction(times);

        assertEquals(Arrays.asList(request, times), sensor.received);
        // Neither message is a TrafficLightSignalSwitch, so switches gets nothing.
        assertEquals(Collections.emptyList(), switches.received);
    }
}
