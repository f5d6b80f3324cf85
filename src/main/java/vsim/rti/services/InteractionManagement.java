package vsim.rti.services;

import java.util.Collection;
import java.util.Map;

import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.exeptions.UnknownFederateException;
import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.Condition;

/**
 * Manages the subscriptions of federates to interactions and the
 * distribution of interactions.
 */
public interface InteractionManagement {

	/**
	 * Register for simple interactions.
	 * 
	 * @param federateId
	 * 		Federate ID to register for interactions.
	 * @param interactions
	 * 		Set of interactions can be subscribed to send to and receive from.
	 * @throws UnknownFederateException 
	 */
	void registerForInteractions(String federateId, Collection<String> interactions) throws UnknownFederateException;
	
	
	/**
	 * Register for conditional interactions. 
	 * 
	 * @param federateId
	 * 		Federate ID to register for interactions.
	 * @param conditionalInteractions
	 * 		Name and condition of a conditional interaction can be subscribed 
	 * 		to send to and receive from.
	 * @throws UnknownFederateException 
	 */
	void registerForInteractions(String federateId, Map<String, Condition> conditionalInteractions) throws UnknownFederateException;
	
	/**
	 * Unregister/ Unsubscribe a federate from listed simple and
	 * conditional interactions.
	 * 
	 * @param federateId
	 * 		Federate ID to unregister/ unsubscribe from interactions.
	 * @param interactions
	 * 			Set of interactions can be unsubscribed/ unregistered 
	 * 			to send to and receive from.
	 */
	void unregisterForInteractions(String federateId, Collection<String> interactions);
	
	/**
	 * Sends an interaction to the federates who are subscribed to this 
	 * requested interaction.
	 * 
	 * @param interaction
	 * 		{@link Message} holding the values to be sent.
	 * @throws InvalidValueException
	 * @throws InternalFederateException
	 */
	void sendInteraction(Message interaction) throws InvalidValueException, InternalFederateException;
}
