/*
 * Gives one federate a facade over its federation's four services. The services are fetched from
 * ComponentFactory by federation id when the object is built, so createServiceInstances must
 * already have run for that id. Time requests carry the stored federate id. Vehicle calls pass
 * along the single access handle held here. Callers obtain a read or write handle, perform vehicle
 * operations, then return it. Vehicle calls made without a handle pass null, which
 * VehicleDataManagementImpl rejects with InvalidValueException.
 */
package vsim.rti.services.impl;

import vsim.rti.config.FederateHandle;
import vsim.rti.enums.VehicleType;
import vsim.rti.exeptions.DuplicateIdException;
import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.exeptions.UnknownFederateException;
import vsim.rti.interactions.Message;
import vsim.rti.interfaces.RtiAmbassador;
import vsim.rti.objects.Position;
import vsim.rti.objects.VehicleInfo;
import vsim.rti.services.FederationManagement;
import vsim.rti.services.InteractionManagement;
import vsim.rti.services.TimeManagement;
import vsim.rti.services.VehicleDataManagement;

class RtiAmbassadorImpl implements RtiAmbassador {

	private final FederationManagement federation;
	private final TimeManagement time;
	private final InteractionManagement comm;
	private final VehicleDataManagement vehicles;
	
	/**
	 * Null means no handle is held. An ambassador holds at most one handle, either read or write.
	 */
	private Object accessHandle;
	
	private final String federateId;
	
	public RtiAmbassadorImpl(String federationId, String federateId) {
		this.federation = ComponentFactory.getFederationManagementService(federationId);
		this.time = ComponentFactory.getTimeManagementService(federationId);
		this.comm = ComponentFactory.getInteractionManagementService(federationId);
		this.vehicles = ComponentFactory.getVehicleManagement(federationId);
		this.federateId = federateId;
	}
	
	public void requestAdvanceTime(long time)
			throws InvalidValueException {
		// Defaults lookahead and mode to zero.
		requestAdvanceTime( time, 0, (byte) 0 );
	}

	public void requestAdvanceTime(long time, long lookahead, byte mode)
			throws InvalidValueException {
		this.time.requestAdvanceTime( federateId, time, lookahead, mode );
	}
		
	public void sendInteraction(Message interaction)
			throws InvalidValueException, InternalFederateException {
		comm.sendInteraction(interaction);
	}

	public boolean obtainReadHandleForVehicles() {
		if( accessHandle == null ) {
			// In VehicleDataManagementImpl this blocks until no write handle is held anywhere. A
			// false return means this ambassador already holds a handle, and it is kept.
			accessHandle = vehicles.getReadHandle();
			return true;
		} else {
			return false;
		}
	}

	public boolean obtainWriteHandleForVehicles() {
		if( accessHandle == null ) {
			// Blocks until no read or write handle exists anywhere. The null check above ensures
			// this ambassador is not itself the holder.
			accessHandle = vehicles.getWriteHandle();
			return true;
		} else {
			return false;
		}
	}

	public void addVehicle(int id, float x, float y) throws DuplicateIdException, InvalidValueException {
		// Building a Position from projected coordinates requires Position.projection to be set.
		vehicles.addVehicle( accessHandle, id, new Position(x,y) );
	}
	
	public void addVehicle(int id, Position position) throws DuplicateIdException, InvalidValueException {
		vehicles.addVehicle( accessHandle, id, position );
	}

	public void updateVehicle(int id, float x, float y) throws UnknownFederateException, InvalidValueException {
		vehicles.updateVehicle( accessHandle, id, new Position(x,y) );
	}
	
	public void updateVehicle(int id, Position position) throws InvalidValueException {
		vehicles.updateVehicle( accessHandle, id, position );
	}

	public void removeVehicle(int id)
			throws UnknownFederateException, InvalidValueException {
		vehicles.removeVehicle(accessHandle, id );
	}

	public VehicleInfo getVehicleInfo(int id) throws UnknownFederateException, InvalidValueException {
		return vehicles.getVehicleInfo( accessHandle, id );
	}

	public void setVehicleType(int id, VehicleType type) throws UnknownFederateException, InvalidValueException {
		vehicles.setVehicleType( accessHandle, id, type );
	}

	public void returnAccessHandle() throws InvalidValueException {
		// The field is cleared only after the service accepts the handle. If the handle is
		// rejected, it stays held and can be retried.
		vehicles.returnAccessHandle(accessHandle);
		accessHandle = null;
	}
	
	/**
	 * The federate must join before registering, because registration is by federate id and fails
	 * for unknown federates. Simple interactions are registered when the handle lists any. It is
	 * initialized last, with the given start time and the simulation end time.
	 */
	public void addVehicleFederate(FederateHandle vehicleHandle, long startTime) throws Exception {
		federation.joinFederate(vehicleHandle);
		if (vehicleHandle.getInteractions() != null) {
			comm.registerForInteractions(vehicleHandle.getId(), vehicleHandle.getInteractions());
		}
		// Conditional interactions are registered even when no simple ones are listed.
		comm.registerForInteractions(vehicleHandle.getId(), vehicleHandle.getConditionalInteractions() );
		// Initializing last means the federate is joined and subscribed before its ambassador
		// starts. The end time comes from the shared time service.
		vehicleHandle.getAmbassador().initialize(startTime, this.time.getEndTime());
	}
	
	public void removeVehicleFederate(FederateHandle handle) throws Exception {
		// Unregisters simple names, then conditional names by key, and resigns only after that.
		// This reverses the order used by addVehicleFederate while the federate id is still
		// joined.
		comm.unregisterForInteractions(handle.getId(), handle.getInteractions());
		comm.unregisterForInteractions(handle.getId(), handle.getConditionalInteractions().keySet());
		federation.resignFederate(handle.getId());
	}
}
