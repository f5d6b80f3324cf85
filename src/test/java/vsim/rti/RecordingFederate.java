/*
 * A test federate that records the calls the RTI makes on it. initialize, advance and finish go
 * into a log supplied by the caller, which several federates may share. Interactions go into
 * received, and each advance's thread name into advanceThreads. A test can set step to act inside
 * advanceTime, for example to request its next time. connectToFederate keeps the host it is given
 * and the first line of the stream.
 */
package vsim.rti;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vsim.rti.config.FederateHandle;
import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.interactions.Message;
import vsim.rti.interfaces.FederateAmbassador;
import vsim.rti.interfaces.RtiAmbassador;
import vsim.rti.services.impl.ComponentFactory;

/**
 * The caller's part in the tests: a federate that records each call the RTI makes on it, in a log
 * that several federates may share, and runs a step on each advance.
 */
public class RecordingFederate implements FederateAmbassador {

    /** What the federate does when it is advanced. */
    public interface Step {
        void run(RecordingFederate federate, long time) throws Exception;
    }

    public final String id;
    public final List<String> log;
    /**
     * Synchronized, like advanceThreads, as with a thread pool the federate may be called from
     * several worker threads.
     */
    public final List<Message> received = Collections.synchronizedList(new ArrayList<Message>());
    public final List<String> advanceThreads = Collections.synchronizedList(new ArrayList<String>());
    public RtiAmbassador rti;
    public Step step;
    /**
     * Both fields are set only when a start command is run; they let the tests check the host and
     * the command's first output line.
     */
    public String connectedHost;
    public String firstOutputLine;

    public RecordingFederate(String id, List<String> log) {
        this.id = id;
        this.log = log;
    }

    /** Joins a new federate to the federation, as a caller does. */
    public static RecordingFederate join(String federationId, String id, List<String> log) throws Exception {
        RecordingFederate federate = new RecordingFederate(id, log);
        ComponentFactory.getFederationManagementService(federationId).joinFederate(new FederateHandle(id, federate));
        return federate;
    }

    @Override
    public void connectToFederate(String federateName, InputStream config) throws InternalFederateException {
        connectedHost = federateName;
        try {
            // Reads only up to the first line break and leaves the rest of the stream unread. The
            // field is null if the stream ends before any line.
            firstOutputLine = new BufferedReader(new InputStreamReader(config)).readLine();
        } catch (Exception e) {
            throw new InternalFederateException(e);
        }
    }

    @Override
    public void setRtiAmbassador(RtiAmbassador rtiAmbassador) {
        rti = rtiAmbassador;
    }

    @Override
    public void initialize(long startTime, long endTime) {
        log.add(id + " initialize " + startTime + " " + endTime);
    }

    @Override
    public void advanceTime(long time) throws InternalFederateException {
        log.add(id + " advance " + time);
        advanceThreads.add(Thread.currentThread().getName());
        // Without a step, an advance only records.
        if (step != null) {
            try {
                step.run(this, time);
            } catch (InternalFederateException e) {
                throw e;
            } catch (Exception e) {
                throw new InternalFederateException(e);
            }
        }
    }

    @Override
    public void receiveInteraction(Message interaction) throws InternalFederateException {
        received.add(interaction);
    }

    @Override
    public void finishSimulation() {
        log.add(id + " finish");
    }
}
