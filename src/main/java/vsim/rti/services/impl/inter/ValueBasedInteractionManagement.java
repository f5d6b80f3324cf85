/*
 * Adds conditional routing on top of type-based routing, using a second map from type id to one
 * condition per ambassador. A message reaches such an ambassador only when the message matches its
 * condition. Sending first runs the parent delivery, including the time check, and then the
 * conditional delivery. An ambassador registered both ways for a type can therefore receive a
 * matching message twice. Unregistration clears both maps.
 */
package vsim.rti.services.impl.inter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.exeptions.UnknownFederateException;
import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.Condition;
import vsim.rti.interfaces.FederateAmbassador;
import vsim.rti.services.FederationManagement;

public class ValueBasedInteractionManagement extends
	TypeBasedInteractionManagement {
    /**
     * For each type id, every ambassador maps to exactly one condition.
     */
    protected final Map<String, Map<FederateAmbassador, Condition>> interactionAmbassadorMatchMap;

    public ValueBasedInteractionManagement(FederationManagement fedManagement) {
        super(fedManagement);
        interactionAmbassadorMatchMap = new HashMap<String, Map<FederateAmbassador, Condition>>();
    }

    /**
     * Because this overrides the parent, conditional registrations no longer enter the parent's
     * unconditional lists.
     */
    @Override
    public void registerForInteractions(String federateId,
	    Map<String, Condition> conditionalInteractions)
	    throws UnknownFederateException {
	if (!fedManagement.isJoinedFederate(federateId)) {
	    throw new UnknownFederateException(federateId);
	}

        for (String interactionId : conditionalInteractions.keySet()) {
            if (!interactionAmbassadorMatchMap.containsKey(interactionId)) {
                interactionAmbassadorMatchMap.put(interactionId,
                        new HashMap<FederateAmbassador, Condition>());
            }
            // An ambassador already registered for a type keeps its first condition. A later
            // condition for the same type is ignored, not replaced.
            if (!interactionAmbassadorMatchMap.get(interactionId).keySet()
                    .contains(fedManagement.getAmbassador(federateId))) {
                interactionAmbassadorMatchMap.get(interactionId).put(
                        fedManagement.getAmbassador(federateId),
                        conditionalInteractions.get(interactionId));
            }
        }
    }

    @Override
    public void sendInteraction(Message interaction)
            throws InvalidValueException, InternalFederateException {
        // If the message time is in the past, the parent call throws before any conditional
        // delivery. If an unconditional ambassador throws, no conditional ambassador receives the
        // message.
        super.sendInteraction(interaction);
        Map<FederateAmbassador, Condition> ambassadors = interactionAmbassadorMatchMap
                .get(interaction.getTypeId());
        if (ambassadors == null)
            return;
        for (FederateAmbassador ambassador : ambassadors.keySet()) {
            try {
                // Matching is decided separately for each ambassador, against the condition stored
                // for it at registration.
                if (interaction.match(ambassadors.get(ambassador)))
                    ambassador.receiveInteraction(interaction);
            } catch (InternalFederateException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void unregisterForInteractions(String federateId,
            Collection<String> interactionIds) {
	// The parent removal runs first, then the conditional map is cleared, so one call removes both
	// kinds of registration.
	super.unregisterForInteractions(federateId, interactionIds);
	if (interactionIds != null) {
	    for (String interactionId : interactionIds) {
                if (interactionAmbassadorMatchMap.containsKey(interactionId)) {
                    interactionAmbassadorMatchMap.get(interactionId).remove(
                            fedManagement.getAmbassador(federateId));
                }
            }
        }

    }
}
