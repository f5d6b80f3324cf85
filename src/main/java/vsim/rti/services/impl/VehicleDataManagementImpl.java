package vsim.rti.services.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vsim.rti.enums.VehicleType;
import vsim.rti.exeptions.DuplicateIdException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.exeptions.UnknownFederateException;
import vsim.rti.interfaces.Projection;
import vsim.rti.objects.Position;
import vsim.rti.objects.VehicleInfo;
import vsim.rti.services.TimeManagement;
import vsim.rti.services.VehicleDataManagement;

class VehicleDataManagementImpl implements VehicleDataManagement {

	/**
	 * The stored VehicleInfo objects are the live ones. getVehicleInfo returns the instance
	 * itself, and updates change it in place.
	 */
	private final Map<Integer,VehicleInfo> vehicles = new HashMap<Integer,VehicleInfo>();
	private final TimeManagement timer;
	
	/**
	 * Handles are new Objects that match only themselves, since Object.equals is identity. At most
	 * one write handle is held at a time. Read handles collect in readAccess, a synchronized list,
	 * since hasReadAccess scans it outside mutex.
	 */
	private Object mutex;
	private Object writeAccess;
	private List<Object> readAccess;
		
	public VehicleDataManagementImpl( TimeManagement timer ) {
		this.timer = timer;
		this.mutex = new Object();
		this.readAccess = Collections.synchronizedList(new ArrayList<Object>());
	}
	
	/**
	 * Sets the static projection that every Position shares, so it applies to all federations in
	 * this process.
	 */
	public void setProjection(Projection projection) {
		Position.projection = projection;
	}
	
	public synchronized Object getWriteHandle() {
		
		synchronized( mutex ) {
			while( writeAccess != null || !readAccess.isEmpty()) {
				try {
					// Waits on mutex, which returnAccessHandle holds while it releases a handle and
					// notifies, so no notification falls between this check and the wait. An interrupt
					// is swallowed and the condition is checked again.
					mutex.wait();
				}
				catch(InterruptedException e) {
				}
			}
			
			return writeAccess = new Object();
		}
	}
	
	public synchronized Object getReadHandle() {
				
		// Blocks while a write handle is out, holding this object's lock the whole time.
		synchronized( mutex ) {
			while( writeAccess != null ) {
				try {
					mutex.wait();
				}
				catch(InterruptedException e) {
				}
			}
			
			Object handle = new Object();
			readAccess.add( handle );
			return handle;
		}
	}
	
	public VehicleInfo getVehicleInfo(Object handle, int id) throws UnknownFederateException, InvalidValueException {
		hasReadAccess( handle );
		if( vehicles.containsKey(id)) {
			return vehicles.get(id);
		}
		else {
			throw new UnknownFederateException( "Vehicle" + id );
		}
	}

	public void addVehicle(Object handle, int id, Position position ) throws DuplicateIdException, InvalidValueException  {
		
		hasWriteAccess(handle);
		
		if( vehicles.containsKey(id)) {
			throw new DuplicateIdException( String.valueOf(id));
		}
		else {
			// The first sample is stamped with the current simulation time. Speed and direction
			// stay NaN until a later update.
			vehicles.put(id, new VehicleInfo(id, timer.getSimulationTime(), position));
		}		
	}
	
	public void updateVehicle(Object handle, int id, Position position) throws InvalidValueException  {
		
		hasWriteAccess(handle);
		
		if( vehicles.containsKey(id)) {
			vehicles.get(id).setPosition(timer.getSimulationTime(), position );
		} else {
			throw new InvalidValueException( "No Vehicle with id=" + id );
		}
	}
	
	public void removeVehicle(Object handle, int id ) throws UnknownFederateException, InvalidValueException  {
		hasWriteAccess(handle);
		
		if( vehicles.containsKey(id)) {
			vehicles.remove( id );
		}
		else {
			throw new UnknownFederateException( "Vehicle" + id );
		}
	}
	
	public void setVehicleType( Object handle, int id, VehicleType type )  throws UnknownFederateException, InvalidValueException  {
		hasWriteAccess(handle);
		
		if( vehicles.containsKey(id)) {
			vehicles.get(id).setType(type);
		}
		else{
			throw new  UnknownFederateException( "Vehicle" + id );
		}
		
	}

	public void returnAccessHandle(Object handle)
			throws InvalidValueException {
		
		// A read handle is checked first. Otherwise hasWriteAccess confirms the write handle or
		// throws, in which case nothing is released and no waiter is woken. The release and the
		// notification happen under mutex, where waiters check their condition.
		synchronized( mutex ) {
			if( readAccess.contains(handle) ) {
				readAccess.remove(handle);
			}
			else if (hasWriteAccess(handle) ) {
				writeAccess = null;
			}		
			
			// wake up threads waiting for a handle
			mutex.notifyAll();
		}
		
	}

	private boolean hasWriteAccess( Object accessObject ) throws InvalidValueException {
		if( writeAccess != null && writeAccess.equals(accessObject)) {
			return true;
		}
		else {
			throw new InvalidValueException("Invalid handle!");
		}
	}
	
	private boolean hasReadAccess( Object accessObject ) throws InvalidValueException {
		// A write handle also grants read access. Null or returned handles fail both checks.
		if( readAccess.contains(accessObject) || hasWriteAccess(accessObject)) {
			return true;
		}
		else {
			throw new InvalidValueException("Invalid handle!");
		}
	}
		

}
