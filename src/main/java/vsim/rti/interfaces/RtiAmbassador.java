package vsim.rti.interfaces;

import vsim.rti.config.FederateHandle;
import vsim.rti.enums.VehicleType;
import vsim.rti.exeptions.DuplicateIdException;
import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.exeptions.UnknownFederateException;
import vsim.rti.interactions.Message;
import vsim.rti.objects.Position;
import vsim.rti.objects.VehicleInfo;

/**
 * Describes the functionality of the RTI ambassador without any special implementation. It allows to add, get, update
 * and remove vehicles from the simulation and allows the federates to interact (through messages) and request access
 * and advancement of their simulation time.
 */
public interface RtiAmbassador {

    /**
     * This call indicates that the federate is ready (it's time-stepping process has been initialized) to advance to
     * the given time. The RTI ambassador may or may not do this immediately. Federates should wait until they receive
     * the {@link FederateAmbassador#advanceTime(long) advanceTime(time)} callback.
     *
     * @param time The time to advance to.
     * @throws InvalidValueException
     */
    void requestAdvanceTime(long time) throws InvalidValueException;

    /**
     * This lets the RTI ambassador know, that the federate can go only travel in advance as long as it has no new
     * events to report.
     *
     * @param time      The time to advance to.
     * @param lookAhead Indicate the time that the federate can expect to be ready to process new events.
     * @param interval  Different types of intervals: 0 == can happen continuously, 1 == can happen within the lookAhead
     *                  time.
     * @throws InvalidValueException
     */
    void requestAdvanceTime(long time, long lookAhead, byte interval) throws InvalidValueException;

    /**
     * Forward an interaction to the federate and the users that are connected to it. Use interactions to communicate
     * with other federates.
     *
     * @param interaction The interaction.
     * @throws InternalFederateException
     */
    void sendInteraction(Message interaction) throws InvalidValueException, InternalFederateException;

    /**
     * The result reports whether read access to the vehicle data was granted. A caller that gets
     * false should not read vehicles through this ambassador, for example with getVehicleInfo.
     */
    boolean obtainReadHandleForVehicles();

    /**
     * The result reports whether write access was granted. It is needed before calling addVehicle,
     * updateVehicle, removeVehicle or setVehicleType. A caller that gets false must not assume its
     * changes are allowed.
     */
    boolean obtainWriteHandleForVehicles();

    /**
     * This gives back a handle obtained through obtainReadHandleForVehicles or
     * obtainWriteHandleForVehicles. It throws InvalidValueException when the return is not
     * accepted. Each granted handle should be returned exactly once, and only after the last
     * access that needs it.
     */
    void returnAccessHandle() throws InvalidValueException;

    /**
     * Add a vehicle to the simulation.
     *
     * @param id        Unique vehicle ID.
     * @param longitude Longitude of the vehicle position.
     * @param latitude  Latitude the vehicle position.
     * @throws DuplicateIdException
     */
    void addVehicle(int id, float longitude, float latitude) throws DuplicateIdException, InvalidValueException;

    /**
     * Add a vehicle to the simulation.
     *
     * @param id       Unique vehicle ID.
     * @param position The position of the vehicle.
     * @throws DuplicateIdException
     */
    void addVehicle(int id, Position position) throws DuplicateIdException, InvalidValueException;

    /**
     * Updates a given vehicle with the given id.
     *
     * @param id        ID of the traffic object that should be updated.
     * @param longitude Longitude of the vehicle position.
     * @param latitude  Latitude the vehicle position.
     * @throws UnknownFederateException
     */
    void updateVehicle(final int id, final float longitude, final float latitude)
            throws UnknownFederateException, InvalidValueException;

    /**
     * Updates a given vehicle with the given id.
     *
     * @param id       ID of the traffic object that should be updated.
     * @param position The (new) position of the vehicle.
     */
    void updateVehicle(final int id, Position position) throws InvalidValueException;

    /**
     * Removes a vehicle from the simulation.
     *
     * @param id ID of the vehicle that gets removed from the simulation.
     * @throws UnknownFederateException
     */
    void removeVehicle(final int id) throws UnknownFederateException, InvalidValueException;

    /**
     * Set the type of a vehicle (use it for example to make it a virtual vehicle). Does nothing if vehicle is already
     * of the given type.
     *
     * @param id          The vehicles ID.
     * @param vehicleType The new type of the vehicle.
     * @throws UnknownFederateException
     */
    void setVehicleType(final int id, final VehicleType vehicleType)
            throws UnknownFederateException, InvalidValueException;

    /**
     * Get a reference to the information object of the given vehicle id.
     *
     * @param id The id of the vehicle which information should be returned.
     * @return Returns the vehicle information.
     */
    VehicleInfo getVehicleInfo(int id) throws UnknownFederateException, InvalidValueException;

    /**
     * Keep a reference to each vehicle federate that is running. Add a new one when it has connected and add it before
     * the vehicle RTI ambassador allows any other operation!
     *
     * @param federate The handle of the federate.
     * @param nodeId   The ID of the federate (not the vehicle ID!)
     */
    void addVehicleFederate(FederateHandle federate, long nodeId) throws Exception;

    /**
     * Remove the reference to a vehicle federate from the RTI ambassador if the federate is unregistered.
     *
     * @param federate The handle of the federate.
     */
    void removeVehicleFederate(FederateHandle federate) throws Exception;

}
