/*
 * Routes each Message to every federate ambassador registered for the message's type id, with one
 * list of ambassadors per type id. Registration looks up a federate's ambassador through the
 * federation management, so the federate must have joined first. Unregistration removes that
 * ambassador from the named lists. Before any delivery, validate checks that message times never
 * decrease across all sends and records the latest time, so messages must be sent in time order.
 */
package vsim.rti.services.impl.inter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.exeptions.UnknownFederateException;
import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.Condition;
import vsim.rti.interfaces.FederateAmbassador;
import vsim.rti.services.FederationManagement;
import vsim.rti.services.InteractionManagement;

/**
 * This class implements a simple distribution system for messages based on
 * the message typeIds.
 */
public class TypeBasedInteractionManagement implements InteractionManagement {
    /**
     * Keyed by type id. Each list holds an ambassador at most once because registration checks
     * contains before adding. A list stays in the map even after unregistration empties it.
     */
    protected final Map<String, List<FederateAmbassador>> interactionAmbassadorMap;
    protected final FederationManagement fedManagement;
    /**
     * Starts at 0, so a message with a negative time is rejected.
     */
    protected long lastMessageTime = 0;

    public TypeBasedInteractionManagement(FederationManagement fedManagement) {
        interactionAmbassadorMap = new HashMap<String, List<FederateAmbassador>>();
        this.fedManagement = fedManagement;
    }

    @Override
    public void registerForInteractions(String federateId,
	    Collection<String> interactionIds) throws UnknownFederateException {
	// The join check comes first, so an unknown id throws before any list is created.
	if (!fedManagement.isJoinedFederate(federateId)) {
	    throw new UnknownFederateException(federateId);
	}

        for (String interactionId : interactionIds) {
            if (!interactionAmbassadorMap.containsKey(interactionId)) {
                interactionAmbassadorMap.put(interactionId,
                        new ArrayList<FederateAmbassador>());
            }
            // Registering the same type twice leaves the ambassador in the list once, so it
            // receives each message only once.
            if (!interactionAmbassadorMap.get(interactionId).contains(
                    fedManagement.getAmbassador(federateId))) {
                interactionAmbassadorMap.get(interactionId).add(
                        fedManagement.getAmbassador(federateId));
            }
        }
    }

    @Override
    public void registerForInteractions(String federateId,
            Map<String, Condition> conditionalInteractions) throws UnknownFederateException {
        // The conditions are dropped and only the keys are used, so every registered type is
        // delivered unfiltered.
        registerForInteractions(federateId, conditionalInteractions.keySet());
    }
    
    @Override
    public void unregisterForInteractions(String federateId,
            Collection<String> interactionIds) {
        // A null collection does nothing, and ids that were never registered are skipped.
        if (interactionIds != null) {
            for (String interactionId : interactionIds) {
                if (interactionAmbassadorMap.containsKey(interactionId)) {
                    interactionAmbassadorMap.get(interactionId).remove(
                            fedManagement.getAmbassador(federateId));
                }
            }
        }
    }

    @Override
    public void sendInteraction(Message interaction)
            throws InvalidValueException, InternalFederateException {
        validate(interaction);
        List<FederateAmbassador> ambassadors = interactionAmbassadorMap
                .get(interaction.getTypeId());
        // A missing list means no one registered for the type; an emptied list simply loops zero
        // times.
        if (ambassadors == null)
            return; // no ambassador is receiving this interaction
        // Delivery stops at the first ambassador that throws. Ambassadors later in the list do not
        // receive the message, and the exception reaches the caller after its stack trace is
        // printed.
        for (FederateAmbassador ambassador : ambassadors) {
            try {
                ambassador.receiveInteraction(interaction);
            } catch (InternalFederateException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    protected void validate(Message interaction) throws InvalidValueException {
        System.out.println(interaction.getTime() + " Message: " + interaction.getTypeId());
        // Equal times pass: after a message at 10, another at 10 is accepted but one at 9 throws.
        // This check runs before the receiver lookup, so even messages no one receives move
        // lastMessageTime forward.
        if(interaction.getTime() < lastMessageTime){
            throw new InvalidValueException(interaction.getTypeId() + " cannot be send because its time " + interaction.getTime() + " is already in the past");
        }
        lastMessageTime =  interaction.getTime();
    }
}
