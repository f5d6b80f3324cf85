/*
 * Tests the order and the threads in which the time management advances federates, with one thread
 * and with a pool of workers, and what it refuses. In the parallel tests, a batch's limit is its
 * first event's time plus lookahead. Each further event taken in lowers the limit to the smallest
 * such sum, and an event past the limit waits for a later batch. Each test uses its own federation
 * id.
 */
package vsim.rti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import vsim.rti.enums.TrafficLightColor;
import vsim.rti.events.Event;
import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.interactions.vehicle.ChangeLane;
import vsim.rti.objects.TrafficLightSignalSwitch;
import vsim.rti.services.TimeManagement;
import vsim.rti.services.impl.ComponentFactory;

public class TimeManagementTest {

    /**
     * Synchronized because worker threads append to it during parallel runs.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void sequentialAdvancesFederatesInTimeOrderToTheNextQueuedEvent() throws Exception {
        ComponentFactory.createServiceInstances("sequential");
        RecordingFederate a = RecordingFederate.join("sequential", "a", log);
        RecordingFederate b = RecordingFederate.join("sequential", "b", log);
        TimeManagement time = ComponentFactory.getTimeManagementService("sequential");
        time.setTimeFrame(0, 100);
        // b asks first for the later time; the advances follow time, not the order of the
        // requests.
        b.rti.requestAdvanceTime(25);
        a.rti.requestAdvanceTime(10);

        time.runSimulation();

        assertEquals(new HashSet<>(Arrays.asList("a initialize 0 100", "b initialize 0 100")), new HashSet<>(log.subList(0, 2)));
        // a is advanced to 25, the time of the next queued event. b, with nothing queued after it,
        // is advanced to the end time 100.
        assertEquals(Arrays.asList("a advance 25", "b advance 100"), log.subList(2, 4));
        assertEquals(new HashSet<>(Arrays.asList("a finish", "b finish")), new HashSet<>(log.subList(4, 6)));
        // Once the run has reached 100, a request for 50 is refused.
        assertThrows(InvalidValueException.class, () -> a.rti.requestAdvanceTime(50));
    }

    @Test
    public void runWithoutValidTimeFrameIsRejected() throws Exception {
        ComponentFactory.createServiceInstances("no-time-frame");
        RecordingFederate.join("no-time-frame", "a", log).rti.requestAdvanceTime(10);

        // Without setTimeFrame the run is refused before any federate is initialized, so the log
        // stays empty.
        assertThrows(InvalidValueException.class, () -> ComponentFactory.getTimeManagementService("no-time-frame").runSimulation());
        assertEquals(Collections.emptyList(), log);
    }

    @Test
    public void parallelAdvancesOverlappingEventsOnWorkerThreads() throws Exception {
        ComponentFactory.createServiceInstances("parallel", 2);
        RecordingFederate a = RecordingFederate.join("parallel", "a", log);
        RecordingFederate b = RecordingFederate.join("parallel", "b", log);
        RecordingFederate c = RecordingFederate.join("parallel", "c", log);
        TimeManagement time = ComponentFactory.getTimeManagementService("parallel");
        time.setTimeFrame(0, 200);
        // 100 with lookahead 20 takes 115 into its batch; 115 with lookahead 0 then leaves 118 out
        a.rti.requestAdvanceTime(100, 20, (byte) 0);
        b.rti.requestAdvanceTime(115, 0, (byte) 0);
        c.rti.requestAdvanceTime(118, 0, (byte) 0);

        time.runSimulation();

        // a and b share a batch and run on pool threads. c, alone after that batch, is advanced on
        // a thread outside the pool.
        assertEquals(Arrays.asList("WorkerThread"), a.advanceThreads);
        assertEquals(Arrays.asList("WorkerThread"), b.advanceThreads);
        assertNotEquals("WorkerThread", c.advanceThreads.get(0));
        // Entries 0 to 2 are the three initialize lines, and the batch's two advances may come in
        // either order. c, with nothing queued after it, is advanced to the end time 200.
        assertEquals(new HashSet<>(Arrays.asList("a advance 100", "b advance 115")), new HashSet<>(log.subList(3, 5)));
        assertEquals("c advance 200", log.get(5));
    }

    @Test
    public void parallelProcessesNoEventBeyondTheEndTime() throws Exception {
        ComponentFactory.createServiceInstances("parallel-end", 2);
        RecordingFederate a = RecordingFederate.join("parallel-end", "a", log);
        RecordingFederate b = RecordingFederate.join("parallel-end", "b", log);
        RecordingFederate c = RecordingFederate.join("parallel-end", "c", log);
        TimeManagement time = ComponentFactory.getTimeManagementService("parallel-end");
        time.setTimeFrame(0, 100);
        // 90 with lookahead 20 would take 105 into its batch; 150 comes after the batch
        a.rti.requestAdvanceTime(90, 20, (byte) 0);
        b.rti.requestAdvanceTime(105, 0, (byte) 0);
        c.rti.requestAdvanceTime(150, 0, (byte) 0);

        time.runSimulation();

        // Only a is advanced: b at 105 and c at 150 lie past the end time 100, and the simulation
        // time stops at 100.
        assertEquals(Arrays.asList("a advance 90"), log.stream().filter(line -> line.contains("advance")).collect(Collectors.toList()));
        assertEquals(100, time.getSimulationTime());
    }

    @Test
    public void eventsMessagesAndSignalSwitchesOfEqualTimeCompareEqual() {
        Event event = new Event("a", 10, 5, (byte) 0);
        assertEquals(0, event.compareTo(event));
        // Events that differ only in federate id compare equal when their times match. So do
        // ChangeLane messages with different nodes and signal switches that differ in their last
        // two values.
        assertEquals(0, event.compareTo(new Event("b", 10, 5, (byte) 0)));
        assertEquals(0, new ChangeLane(10, 7, 1).compareTo(new ChangeLane(10, 8, 1)));
        TrafficLightSignalSwitch green = new TrafficLightSignalSwitch(10, 3, "in", "out", TrafficLightColor.green);
        assertEquals(0, green.compareTo(new TrafficLightSignalSwitch(10, 3, "in", "left", TrafficLightColor.red)));
    }

    @Test
    public void parallelKeepsTheTimesFederatesRequestWhileABatchRuns() throws Exception {
        // Twenty runs, each in its own federation, to meet different interleavings of the four
        // worker threads.
        for (int run = 0; run < 20; run++) {
            String federation = "parallel-requests-" + run;
            ComponentFactory.createServiceInstances(federation, 4);
            List<List<Long>> advances = new ArrayList<>();
            for (int k = 0; k < 6; k++) {
                List<Long> times = Collections.synchronizedList(new ArrayList<Long>());
                advances.add(times);
                long first = k;
                RecordingFederate federate = RecordingFederate.join(federation, "F" + k, log);
                // from inside advanceTime, request the next planned time (first, first + 10, ... up to 2000)
                federate.step = (f, t) -> {
                    times.add(t);
                    // Rounds up to the next planned time after t. For first 3 and t 27, (27 - 3) /
                    // 10 + 1 = 3 gives 33; t 23 gives 33 as well.
                    long next = first + ((t - first) / 10 + 1) * 10;
                    if (next <= 2000)
                        f.rti.requestAdvanceTime(next, 30, (byte) 0);
                };
                // With lookahead 30 on every request, a batch takes the events up to 30 after its
                // earliest one, less as later events lower the limit.
                federate.rti.requestAdvanceTime(first, 30, (byte) 0);
            }
            TimeManagement time = ComponentFactory.getTimeManagementService(federation);
            time.setTimeFrame(0, 3000);

            time.runSimulation();

            for (int k = 0; k < 6; k++) {
                List<Long> times = advances.get(k);
                List<Long> sorted = new ArrayList<>(times);
                Collections.sort(sorted);
                // The times each federate sees must never go back.
                assertEquals("F" + k + " in run " + run, sorted, times);
                // The last advance must reach the federate's last planned time: for F3, 3 + 1997 /
                // 10 * 10 = 1993. A request lost while a batch runs would stop it earlier.
                assertTrue("F" + k + " in run " + run + " ends at " + times, times.get(times.size() - 1) >= k + (2000 - k) / 10 * 10);
            }
        }
    }

    @Test
    public void parallelFederateExceptionComesOutOfRunSimulation() throws Exception {
        ComponentFactory.createServiceInstances("parallel-failure", 2);
        RecordingFederate a = RecordingFederate.join("parallel-failure", "a", log);
        RecordingFederate b = RecordingFederate.join("parallel-failure", "b", log);
        // The unchecked exception is wrapped by RecordingFederate in InternalFederateException.
        b.step = (federate, t) -> {
            throw new IllegalStateException("broken federate");
        };
        TimeManagement time = ComponentFactory.getTimeManagementService("parallel-failure");
        time.setTimeFrame(0, 200);
        a.rti.requestAdvanceTime(100, 20, (byte) 0);
        // 110 lies within 100 + 20, so b runs in a's batch on a worker thread, and its failure
        // must still come out of runSimulation with the original exception as cause.
        b.rti.requestAdvanceTime(110, 0, (byte) 0);

        InternalFederateException e = assertThrows(InternalFederateException.class, time::runSimulation);
        assertEquals("broken federate", e.getCause().getMessage());
    }
}
