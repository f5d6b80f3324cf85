package vsim.rti.services;

import java.util.Collection;

import vsim.rti.config.FederateHandle;
import vsim.rti.interfaces.FederateAmbassador;

/**
 * Manages the federates taking part in a federation.
 */
public interface FederationManagement {

	/**
	 * Creates the federation.
	 * 
	 */
	void createFederation();

	
	/**
	 * Adds a federate to the federation.
	 * @throws Exception 
	 */
	void joinFederate(FederateHandle federateHandle) throws Exception;

	
	/**
	 * Checks if a federate has joined the simulation, i.e. the federation.
	 * 
	 * @param federateId
	 * 		Federate ID of the federate to check.
	 * 
	 * @return true if the simulator has joined the federation
	 */
	boolean isJoinedFederate(String federateId);
	
	/**
	 * Returns the assigned ambassador of a federate.
	 * @param federateId
	 * 		The federate ID, whose ambassador is to be retrieved 
	 * @return the federate ambassador
	 */
	FederateAmbassador getAmbassador(String federateId);
	
	/**
	 * Returns all ambassadors of all federates.
	 * @return all joined ambassadors
	 */
	Collection<FederateAmbassador> getAmbassadors();

	/**
	 * Removes a federate from the federation.
	 * 
	 * @param federateId
	 * 		The ID of the federate to resign
	 * @throws Exception
	 */
	void resignFederate(String federateId) throws Exception;
	
	/**
	 * Stops the federation.
	 * 
	 */
	void stopFederation() throws Exception;
	
}
