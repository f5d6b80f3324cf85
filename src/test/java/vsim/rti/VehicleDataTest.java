/*
 * Tests the RTI ambassador's vehicle store in several ways. Vehicles are written under a write
 * handle while simulated time advances, then read back under a read handle. The tests check that
 * one writer excludes readers, including under heavy use from many threads, and that a vehicle
 * federate joins, has its interactions filtered and is removed. Each test sets up services under
 * its own federation name through ComponentFactory and joins RecordingFederate instances that
 * share the log list. Vehicle calls need a handle to be obtained first and returned afterwards, as
 * the exceptions asserted in the first test show.
 */
package vsim.rti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import vsim.rti.config.FederateHandle;
import vsim.rti.enums.VehicleType;
import vsim.rti.exeptions.DuplicateIdException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.exeptions.UnknownFederateException;
import vsim.rti.interactions.conditions.Condition;
import vsim.rti.interactions.conditions.NodeIdCondition;
import vsim.rti.interactions.traffic.VehicleMovements;
import vsim.rti.interactions.vehicle.ChangeLane;
import vsim.rti.interfaces.Projection;
import vsim.rti.objects.VehicleInfo;
import vsim.rti.services.TimeManagement;
import vsim.rti.services.impl.ComponentFactory;

public class VehicleDataTest {

    /** The caller's projection: one unit of x or y is one thousandth of a degree. */
    static class LinearProjection implements Projection {
        public float[] project(double longitude, double latitude) {
            return new float[] { (float) (longitude * 1000), (float) (latitude * 1000) };
        }

        /**
         * Inverse of project: the y of 40 written in the first test comes back as latitude 0.04.
         */
        public double[] reproject(float x, float y) {
            return new double[] { x / 1000.0, y / 1000.0 };
        }
    }

    /**
     * Shared by every federate joined in a test; JUnit builds a new test instance per test method,
     * so each test starts with an empty list.
     */
    private final List<String> log = new ArrayList<String>();

    @Test
    public void vehiclesAreWrittenAndReadThroughTheRtiAmbassador() throws Exception {
        ComponentFactory.createServiceInstances("vehicles");
        ComponentFactory.getVehicleManagement("vehicles").setProjection(new LinearProjection());
        RecordingFederate writer = RecordingFederate.join("vehicles", "writer", log);
        RecordingFederate reader = RecordingFederate.join("vehicles", "reader", log);
        // Runs on each granted time advance of the writer. advanceThreads holds one entry on the
        // first advance, so vehicles are added at time 0 and vehicle 1 is moved and retyped at 2
        // s. The write handle is taken and returned inside every step.
        writer.step = (federate, time) -> {
            assertTrue(federate.rti.obtainWriteHandleForVehicles());
            if (federate.advanceThreads.size() == 1) {
                federate.rti.addVehicle(1, 0f, 0f);
                federate.rti.addVehicle(2, 5f, 5f);
            } else {
                federate.rti.updateVehicle(1, 30f, 40f);
                federate.rti.setVehicleType(1, VehicleType.virtual);
            }
            federate.rti.returnAccessHandle();
        };
        TimeManagement time = ComponentFactory.getTimeManagementService("vehicles");
        time.setTimeFrame(0, 10 * TimeManagement.TIME.SECOND);
        // the reader's event between the writer's two keeps them apart: vehicles added at 0, moved at 2 s
        writer.rti.requestAdvanceTime(0);
        reader.rti.requestAdvanceTime(TimeManagement.TIME.SECOND);
        writer.rti.requestAdvanceTime(2 * TimeManagement.TIME.SECOND);
        time.runSimulation();

        assertTrue(reader.rti.obtainReadHandleForVehicles());
        VehicleInfo vehicle = reader.rti.getVehicleInfo(1);
        assertEquals(30f, vehicle.getPosition().getX(), 0.001f);
        assertEquals(0.04, vehicle.getPosition().getLatitude(), 1e-6);
        // Vehicle 1 moved from (0,0) to (30,40), a distance of 50 in 2 s; 25 per second times 3.6
        // gives the expected 90.
        assertEquals(50 / 2.0 * 3.6, vehicle.getSpeed(), 0.001);
        // The heading is measured from the y axis: its cosine is the y change over the distance,
        // 40 / 50 = 0.8, about 36.87 degrees.
        assertEquals(Math.toDegrees(Math.acos(0.8)), vehicle.getDirection(), 0.001);
        assertEquals(VehicleType.virtual, vehicle.getType());
        // An unknown id raises UnknownFederateException, while a write call made under a read
        // handle raises InvalidValueException.
        assertThrows(UnknownFederateException.class, () -> reader.rti.getVehicleInfo(3));
        assertThrows(InvalidValueException.class, () -> reader.rti.removeVehicle(2));
        reader.rti.returnAccessHandle();

        // Once the handle is returned, even reads fail with InvalidValueException.
        assertThrows(InvalidValueException.class, () -> reader.rti.getVehicleInfo(1));
        assertTrue(writer.rti.obtainWriteHandleForVehicles());
        assertThrows(DuplicateIdException.class, () -> writer.rti.addVehicle(2, 1f, 1f));
        writer.rti.removeVehicle(1);
        assertThrows(UnknownFederateException.class, () -> writer.rti.removeVehicle(1));
        // After removal, updateVehicle reports InvalidValueException rather than
        // UnknownFederateException, unlike setVehicleType and getVehicleInfo.
        assertThrows(InvalidValueException.class, () -> writer.rti.updateVehicle(1, 1f, 1f));
        assertThrows(UnknownFederateException.class, () -> writer.rti.setVehicleType(1, VehicleType.equipped));
        assertThrows(UnknownFederateException.class, () -> writer.rti.getVehicleInfo(1));
        writer.rti.returnAccessHandle();
    }

    @Test
    public void writerWaitsUntilReadHandlesAreReturned() throws Exception {
        ComponentFactory.createServiceInstances("vehicle-handles");
        RecordingFederate writer = RecordingFederate.join("vehicle-handles", "writer", log);
        RecordingFederate reader = RecordingFederate.join("vehicle-handles", "reader", log);
        assertTrue(reader.rti.obtainReadHandleForVehicles());

        AtomicBoolean granted = new AtomicBoolean();
        Thread writing = new Thread(() -> granted.set(writer.rti.obtainWriteHandleForVehicles()));
        writing.start();
        // Polls for at most 100 × 20 ms = 2 s until the writing thread blocks or ends, so the
        // check below sees it either waiting or finished.
        for (int i = 0; i < 100 && writing.getState() != Thread.State.WAITING && writing.isAlive(); i++) {
            Thread.sleep(20);
        }
        assertFalse("write handle granted while a read handle is out", granted.get());

        reader.rti.returnAccessHandle();
        // Returning the only read handle must release the waiting writer; the 5 s timeout keeps a
        // lost wake-up from hanging the test, and granted then stays false.
        writing.join(5000);
        assertTrue(granted.get());
    }

    @Test
    public void handlesTakenAndReturnedOnManyThreadsAreNeitherLostNorLeftOut() throws Exception {
        ComponentFactory.createServiceInstances("vehicle-threads");
        List<Thread> threads = new ArrayList<Thread>();
        List<Throwable> failures = Collections.synchronizedList(new ArrayList<Throwable>());
        for (String id : Arrays.asList("writer", "reader1", "reader2", "reader3")) {
            RecordingFederate federate = RecordingFederate.join("vehicle-threads", id, log);
            Thread thread = new Thread(() -> {
                try {
                    // Each of the four threads takes and returns its handle 20000 times; a missed
                    // wake-up would leave a thread blocked and fail the liveness check below.
                    for (int i = 0; i < 20000; i++) {
                        assertTrue(id.equals("writer") ? federate.rti.obtainWriteHandleForVehicles()
                                : federate.rti.obtainReadHandleForVehicles());
                        federate.rti.returnAccessHandle();
                    }
                } catch (Throwable e) {
                    // Assertion errors thrown on these threads would not fail the test by
                    // themselves, so they are collected and checked at the end.
                    failures.add(e);
                }
            });
            // Daemon threads keep a blocked thread from holding the JVM open after the test fails.
            thread.setDaemon(true);
            threads.add(thread);
        }
        threads.forEach(Thread::start);
        long deadline = System.currentTimeMillis() + 5000;
        for (Thread thread : threads) {
            // All joins share one 5 s deadline; the floor of 1 ms matters because join(0) would
            // wait without limit.
            thread.join(Math.max(1, deadline - System.currentTimeMillis()));
            assertFalse("a thread still waits for a handle", thread.isAlive());
        }
        assertEquals(Collections.emptyList(), failures);
    }

    @Test
    public void vehicleFederateIsAddedAndRemovedWithItsInteractions() throws Exception {
        ComponentFactory.createServiceInstances("vehicle-federates");
        ComponentFactory.getTimeManagementService("vehicle-federates").setTimeFrame(0, 100);
        RecordingFederate traffic = RecordingFederate.join("vehicle-federates", "traffic", log);
        RecordingFederate vehicle = new RecordingFederate("vehicle7", log);
        FederateHandle handle = new FederateHandle("vehicle7", vehicle);
        // ChangeLane reaches vehicle7 only when its condition on node 7 holds; VehicleMovements is
        // subscribed without a condition.
        handle.setConditionalInteractions(Map.<String, Condition>of(ChangeLane.TYPE_ID, new NodeIdCondition(7)));
        handle.setInteractions(Arrays.asList(VehicleMovements.TYPE_ID));

        traffic.rti.addVehicleFederate(handle, 10);

        assertTrue(ComponentFactory.getFederationManagementService("vehicle-federates").isJoinedFederate("vehicle7"));
        // Adding at time 10 initializes the federate with that start and the frame end of 100 set
        // above, and logs nothing else.
        assertEquals(Arrays.asList("vehicle7 initialize 10 100"), log);
        ChangeLane lane = new ChangeLane(20, 7, 2);
        traffic.rti.sendInteraction(lane);
        traffic.rti.sendInteraction(new ChangeLane(20, 8, 2));
        VehicleMovements movements = new VehicleMovements(20, null, null, null);
        traffic.rti.sendInteraction(movements);
        // The ChangeLane built with 8 fails the condition, so only the lane change for 7 and the
        // movements arrive, in send order.
        assertEquals(Arrays.asList(lane, movements), vehicle.received);

        traffic.rti.removeVehicleFederate(handle);

        assertFalse(ComponentFactory.getFederationManagementService("vehicle-federates").isJoinedFederate("vehicle7"));
        traffic.rti.sendInteraction(new ChangeLane(30, 7, 2));
        traffic.rti.sendInteraction(new VehicleMovements(30, null, null, null));
        // After removal no further interaction is delivered, so the count stays at the two
        // received before.
        assertEquals(2, vehicle.received.size());
    }
}
