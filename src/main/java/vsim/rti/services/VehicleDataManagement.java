package vsim.rti.services;

import vsim.rti.enums.VehicleType;
import vsim.rti.exeptions.DuplicateIdException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.exeptions.UnknownFederateException;
import vsim.rti.interfaces.Projection;
import vsim.rti.objects.Position;
import vsim.rti.objects.VehicleInfo;

/**
 * Stores the vehicles of one federation, keyed by integer id. Callers follow a fixed order. First
 * set the projection, because Position needs it to convert coordinates. Then obtain a read or
 * write handle and pass it to every call. Finally give it back with returnAccessHandle so that
 * other callers can get theirs. Reading takes a read handle. Adding, updating, removing and
 * setting types need the write handle. An unknown id raises UnknownFederateException, except in
 * updateVehicle, which reports it as InvalidValueException. A repeated id in addVehicle raises
 * DuplicateIdException.
 */
public interface VehicleDataManagement {

	
	/**
	 * Set used projection. 
	 * Has to be called prior to any other methods in this class.
	 * 
	 * @param projection
	 * 		The used projection which must must implement the {@link Projection} interface.
	 * 
	 */  			
	void setProjection( Projection projection );
	
	/**
	 * Returns a write handle to switch into vehicle-manipulating mode.
	 * Necessary to let federates add, set and delete vehicles.
	 * 
	 * @return a write handle.
	 * 
	 */  			
	Object getWriteHandle();
	
	/**
	 * Returns a read handle to switch into vehicle-reading mode.
	 * Necessary to let federates enable read mode.
	 * 
	 * @return a read handle.
	 * 
	 */  			
	Object getReadHandle();
	
	/**
	 * Return an access handle from {@link #getReadHandle()} or {@link #getWriteHandle()}
	 * 
	 * @param handle
	 * 		The handle to be invalidated.
	 */
	void returnAccessHandle( Object handle ) throws InvalidValueException;
	
	/**
	 * Returns the VehicleInfo for a vehicle.
	 * 
	 * @param handle
	 * 	 	 The read handle obtained from {@link #getReadHandle()}
	 * @param id
	 *       The id of the vehicle.
	 * @return The VehicleInfo object for a vehicle.
	 * 
	 * @throws UnknownFederateException
	 * 		Throws exception if the vehicle id is not in the list of vehicles.
	 * @throws InvalidValueException
	 * 	 	Throws exception if an invalid handle is passed to this method.
	 */  			
	VehicleInfo getVehicleInfo( Object handle, int id ) throws UnknownFederateException, InvalidValueException;
	
	/**
	 * Adds a new vehicle. 
	 * 
	 * @param handle
	 * 	 	 The write handle obtained from {@link #getWriteHandle()}
	 * @param id
	 *       The id of new the vehicle.
	 * @param position
	 *       The position of the new vehicle.
	 * 
	 * @throws DuplicateIdException
	 * 		Throws exception if the vehicle id is already existing
	 * @throws InvalidValueException
	 * 	 	Throws exception if an invalid handle is passed to this method.
	 */  			
	void addVehicle( Object handle, int id, Position position ) throws DuplicateIdException, InvalidValueException ;
	
	/**
	 * Updates the position of a vehicle. 
	 * 
	 * @param handle
	 * 	 	 The write handle obtained from {@link #getWriteHandle()}
	 * @param id
	 *       The id of the vehicle.
	 * @param position
	 *       The new position of the vehicle.
	 * 
	 * @throws InvalidValueException
	 * 		Throws exception if the vehicle id is not existing
	 * 	 	Throws exception if an invalid handle is passed to this method.
	 */  			
	void updateVehicle( Object handle, int id, Position position ) throws InvalidValueException ;
	
	/**
	 * Removes a vehicle. 
	 * 
	 * @param handle
	 * 	 	 The write handle obtained from {@link #getWriteHandle()}
	 * @param id
	 *       The id of the vehicle.	
	 * @throws UnknownFederateException
	 * 		Throws exception if the vehicle id is not existing
	 * @throws InvalidValueException
	 * 	 	Throws exception if an invalid handle is passed to this method.
	 */  			
	void removeVehicle( Object handle, int id ) throws UnknownFederateException, InvalidValueException ;
	
	/**
	 * Assigns a type to a vehicle. 
	 * 
	 * @param handle
	 * 	 	 The write handle obtained from {@link #getWriteHandle()}
	 * @param id
	 *       The id of the vehicle.
	 * @param type
	 *       The type of the vehicle.
	 * 
	 * @throws UnknownFederateException
	 * 	 	Throws exception if the vehicle id is not existing
	 * @throws InvalidValueException
	 *  	Throws exception if an invalid handle is passed to this method.
	 */  			
	void setVehicleType( Object handle, int id, VehicleType type ) throws UnknownFederateException, InvalidValueException ;
}
