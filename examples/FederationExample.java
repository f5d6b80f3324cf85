/*
 * Sets up a federation of two federates on one machine, runs it for five simulated seconds and
 * stops it. main creates the services for the federation id with the thread count from the command
 * line. It joins a Traffic and a Viewer federate, subscribes only the viewer to VehicleMovements,
 * installs FlatProjection, and has both federates request time 0 before runSimulation. On each
 * advance a federate runs its step at its own next whole second. Traffic writes the vehicle
 * positions under a write handle and then sends VehicleMovements, on which Viewer reads each
 * updated vehicle under a read handle and prints it.
 */
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.BasicConfigurator;

import vsim.rti.config.FederateHandle;
import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.interactions.Message;
import vsim.rti.interactions.traffic.VehicleMovements;
import vsim.rti.interfaces.FederateAmbassador;
import vsim.rti.interfaces.Projection;
import vsim.rti.interfaces.RtiAmbassador;
import vsim.rti.objects.VehicleInfo;
import vsim.rti.services.FederationManagement;
import vsim.rti.services.TimeManagement;
import vsim.rti.services.impl.ComponentFactory;

/**
 * The caller's part of a federation: a projection, a traffic federate that moves three vehicles
 * every second, and a viewer federate that prints where they are, how fast and where to they go.
 * Run with the number of threads: 1 advances the federates one at a time, more in parallel.
 */
public class FederationExample {

    static final long STEP = TimeManagement.TIME.SECOND;
    /**
     * With the first step at 0, each federate steps six times: at 0, 1, 2, 3, 4 and 5 seconds.
     */
    static final long END = 5 * STEP;

    public static void main(String[] args) throws Exception {
        BasicConfigurator.configure();
        // With no argument the services get one thread, which advances the federates one at a
        // time.
        int threads = args.length > 0 ? Integer.parseInt(args[0]) : 1;
        String federationId = "example";

        ComponentFactory.createServiceInstances(federationId, threads);
        FederationManagement federation = ComponentFactory.getFederationManagementService(federationId);
        federation.createFederation();
        Traffic traffic = new Traffic();
        Viewer viewer = new Viewer();
        federation.joinFederate(new FederateHandle("traffic", traffic));
        federation.joinFederate(new FederateHandle("viewer", viewer));
        // Traffic is not subscribed, so it never receives its own VehicleMovements, and its
        // receiveInteraction stays the empty default.
        ComponentFactory.getInteractionManagementService(federationId).registerForInteractions("viewer", List.of(VehicleMovements.TYPE_ID));
        // Installed before runSimulation, so it is in place when Traffic adds its vehicles at time
        // 0.
        ComponentFactory.getVehicleManagement(federationId).setProjection(new FlatProjection());

        TimeManagement time = ComponentFactory.getTimeManagementService(federationId);
        time.setTimeFrame(0, END);
        // Only the first request comes from here; every later one is made inside advanceTime.
        traffic.rti.requestAdvanceTime(0);
        viewer.rti.requestAdvanceTime(0);
        time.runSimulation();
        federation.stopFederation();
    }

    /** Metres east (x) and north (y) of a reference point, on a plane. */
    static class FlatProjection implements Projection {
        static final double LONGITUDE = 13.4, LATITUDE = 52.5, METRES_PER_DEGREE = 111320;

        /**
         * Equirectangular approximation: a degree of latitude counts 111320 m everywhere, and a
         * degree of longitude shrinks by the cosine of the reference latitude, about 0.609 at 52.5
         * degrees. For example, longitude 13.5 gives x = 0.1 * 111320 * 0.609 ≈ 6777 m, and
         * latitude 52.51 gives y ≈ 1113 m.
         */
        public float[] project(double longitude, double latitude) {
            return new float[] { (float) ((longitude - LONGITUDE) * METRES_PER_DEGREE * Math.cos(Math.toRadians(LATITUDE))),
                    (float) ((latitude - LATITUDE) * METRES_PER_DEGREE) };
        }

        /**
         * Divides by the same factors that project multiplies by, so a round trip returns the
         * point up to float rounding.
         */
        public double[] reproject(float x, float y) {
            return new double[] { LONGITUDE + x / (METRES_PER_DEGREE * Math.cos(Math.toRadians(LATITUDE))), LATITUDE + y / METRES_PER_DEGREE };
        }
    }

    /** Steps on its own schedule of one second, whatever time it is advanced to. */
    abstract static class Federate implements FederateAmbassador {
        /**
         * Filled in by setRtiAmbassador; main uses it right after joining, so it is expected to be
         * set by then.
         */
        RtiAmbassador rti;
        long next = 0;

        public void setRtiAmbassador(RtiAmbassador rtiAmbassador) {
            rti = rtiAmbassador;
        }

        /**
         * The time argument is ignored: step runs at next, then next moves one STEP on and is
         * requested while it is within END. After the step at 5 seconds, next is 6 seconds, past
         * END, so no request follows and the federate is not advanced again. Any failure comes out
         * wrapped in InternalFederateException.
         */
        public void advanceTime(long time) throws InternalFederateException {
            try {
                step(next);
                next += STEP;
                if (next <= END) {
                    rti.requestAdvanceTime(next);
                }
            } catch (Exception e) {
                throw new InternalFederateException(e);
            }
        }

        void step(long time) throws Exception {
        }

        public void connectToFederate(String federateName, InputStream config) {
        }

        public void initialize(long startTime, long endTime) {
        }

        public void receiveInteraction(Message interaction) throws InternalFederateException {
        }

        public void finishSimulation() {
        }
    }

    /** Drives vehicle 1 east at 10 m/s, 2 north at 15 m/s and 3 south-west at 10 m/s each way. */
    static class Traffic extends Federate {
        /**
         * Row id - 1 holds vehicle id's velocity in metres per second, east then north.
         */
        static final float[][] VELOCITIES = { { 10, 0 }, { 0, 15 }, { -10, -10 } };

        @Override
        void step(long time) throws Exception {
            // Positions are velocity times elapsed seconds from the origin; at 2 seconds, vehicle
            // 3 is at (-20, -20).
            float seconds = (float) time / STEP;
            List<Integer> added = new ArrayList<>(), updated = new ArrayList<>();
            rti.obtainWriteHandleForVehicles();
            for (int id = 1; id <= VELOCITIES.length; id++) {
                float x = VELOCITIES[id - 1][0] * seconds, y = VELOCITIES[id - 1][1] * seconds;
                if (time == 0) {
                    rti.addVehicle(id, x, y);
                    added.add(id);
                } else {
                    rti.updateVehicle(id, x, y);
                    updated.add(id);
                }
            }
            // The write handle is given back before the interaction goes out, since the viewer
            // asks for a read handle while it handles the interaction.
            rti.returnAccessHandle();
            // No vehicle is removed, so the last list is always empty; at time 0 only the added
            // list is filled.
            rti.sendInteraction(new VehicleMovements(time, added, updated, new ArrayList<>()));
        }
    }

    /** Prints each vehicle that a VehicleMovements interaction names as moved. */
    static class Viewer extends Federate {
        @Override
        public void receiveInteraction(Message interaction) throws InternalFederateException {
            VehicleMovements movements = (VehicleMovements) interaction;
            try {
                rti.obtainReadHandleForVehicles();
                // Only updated vehicles are printed, so the interaction of time 0, which lists
                // them as added, prints nothing and the output starts at t=1s.
                for (int id : movements.getUpdated()) {
                    VehicleInfo vehicle = rti.getVehicleInfo(id);
                    System.out.printf("t=%.0fs vehicle %d at %s m, %.1f km/h, heading %.0f degrees%n", (double) movements.getTime() / STEP, id,
                            vehicle.getPosition(), vehicle.getSpeed(), vehicle.getDirection());
                }
                rti.returnAccessHandle();
            } catch (Exception e) {
                throw new InternalFederateException(e);
            }
        }
    }
}
