package vsim.rti.interfaces;

import java.io.InputStream;

import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.interactions.Message;

/**
 * Allows the RTI ambassador to interact with its federate in a generic way.
 */
public interface FederateAmbassador {

    /**
     * Connects to a configured federate to perform advanced interactions (like changing the state of virtual vehicles,
     * registering vehicles at the sensor simulator etc..) that can not be handled via the RTI ambassador.
     *
     * @param federateName The name of the configured federate.
     * @param config       A stream containing the configuration of the federate.
     * @throws InternalFederateException
     */
    void connectToFederate(String federateName, InputStream config) throws InternalFederateException;

    /**
     * Allows the Federate to obtain read and write access to it's RTI ambassador and set it's paths to the configured
     * federates (to be able to send interactions).
     *
     * @param rtiAmbassador The rti ambassador that can be used to send interactions and read/write vehicle data.
     */
    void setRtiAmbassador(RtiAmbassador rtiAmbassador);

    /**
     * Inform the federate about the simulation start and it's time.
     *
     * @param startTime The point in time when the simulation starts.
     * @param endTime   The point in time when the simulation ends.
     * @throws InternalFederateException
     */
    void initialize(long startTime, long endTime) throws InternalFederateException;

    /**
     * Wake up the federate at the given time and allow it to do it's processing.
     *
     * @param time The new simulation time of the federate.
     * @throws InternalFederateException
     */
    void advanceTime(long time) throws InternalFederateException;

    /**
     * Delivers an interaction to the federate. Can be used e.g. to reactivate the simulation when new data is available
     * or read a request for information.
     *
     * @param interaction The given interaction.
     * @throws InternalFederateException
     */
    void receiveInteraction(Message interaction) throws InternalFederateException;

    /**
     * Finish everything and step out of the scaffolding.
     *
     * @throws InternalFederateException
     */
    void finishSimulation() throws InternalFederateException;

}
