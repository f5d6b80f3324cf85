package vsim.rti.services.impl;

import java.util.HashMap;
import java.util.Map;

import vsim.rti.interfaces.RtiAmbassador;
import vsim.rti.services.FederationManagement;
import vsim.rti.services.InteractionManagement;
import vsim.rti.services.TimeManagement;
import vsim.rti.services.VehicleDataManagement;
import vsim.rti.services.impl.fed.DistributedFederationManagement;
import vsim.rti.services.impl.inter.ValueBasedInteractionManagement;
import vsim.rti.services.impl.time.ConservativeTimeManagement;
import vsim.rti.services.impl.time.SequentialTimeManagement;

/**
 * Factory class for the RTI services of each federation.<br>
 * For interaction will always be created a {@link ValueBasedInteractionManagement}. If
 * simulating on multiple processor units the time management will be instance of {@link ConservativeTimeManagement}
 *  else {@link SequentialTimeManagement}.
 */
public abstract class ComponentFactory {

	/**
	 * One service of each kind per federation, keyed by federationId. Creating again with the same
	 * id replaces the earlier instances. Getters return null for an id that was never created.
	 */
	private static Map<String, FederationManagement> fedManagers = new HashMap<String, FederationManagement>();
	private static Map<String, TimeManagement> timeManagers = new HashMap<String, TimeManagement>();
	private static Map<String, VehicleDataManagement> vehManagers = new HashMap<String, VehicleDataManagement>();
	private static Map<String, InteractionManagement> interManagers = new HashMap<String, InteractionManagement>();
	

	/**
	 * Creates {@link FederationManagement}, {@link InteractionManagement}, {@link TimeManagement}
	 * and {@link VehicleDataManagement} instances for sequential simulation.
	 * @param federationId
	 */
	public static void createServiceInstances(String federationId) {
		// Federation management is created first because the interaction and time services are
		// built on it. Vehicle management comes after time management because it reads the
		// simulation clock from it.
		fedManagers.put(federationId, new DistributedFederationManagement(federationId));
		interManagers.put(federationId, new ValueBasedInteractionManagement(fedManagers.get(federationId)));
		timeManagers.put(federationId, new SequentialTimeManagement(fedManagers.get(federationId)));
		vehManagers.put(federationId, new VehicleDataManagementImpl( timeManagers.get(federationId)));
	}
	
	/**
	 * Creates {@link FederationManagement}, {@link InteractionManagement}, {@link TimeManagement}
	 * and {@link VehicleDataManagement} instances for parallel simulation.
	 * @param nProcesses number of parallel processor units
	 */
	public static void createServiceInstances(String federationId, int nProcesses) {

			// One process or fewer falls back to the sequential services, with no parallel time
			// management.
			if (nProcesses > 1) {
				fedManagers.put(federationId, new DistributedFederationManagement(federationId));
				interManagers.put(federationId, new ValueBasedInteractionManagement(fedManagers.get(federationId)));
				timeManagers.put(federationId, new ConservativeTimeManagement(fedManagers.get(federationId), nProcesses));
				vehManagers.put(federationId, new VehicleDataManagementImpl( timeManagers.get(federationId)));
			} else {
				createServiceInstances(federationId);
			}
	}
	
	/**
	 * Returns null until createServiceInstances has run for this federationId.
	 */
	public static FederationManagement getFederationManagementService(String federationId) {
		return fedManagers.get(federationId);
	}

	public static TimeManagement getTimeManagementService(String federationId) {
		return timeManagers.get(federationId);
	}

	public static InteractionManagement getInteractionManagementService(String federationId) {
		return interManagers.get(federationId);
	}
	
	public static VehicleDataManagement getVehicleManagement(String federationId) {
		return vehManagers.get(federationId);
	}

	
	/**
	 * Builds a new ambassador on each call. Its services are looked up at that moment, so
	 * createServiceInstances must run first for this federation.
	 */
	public static RtiAmbassador getRtiAmbassadorInstance(String federationId, String federateId) {
		return new RtiAmbassadorImpl(federationId, federateId );
	}
	
}
