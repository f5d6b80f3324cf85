package vsim.rti.services;

import vsim.rti.exeptions.CannotModifyParameterException;
import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.exeptions.UnknownFederateException;

/**
 * Is responsible for the simulation time and the scheduling of the
 * federates' time advance requests.
 */
public interface TimeManagement {
	/** Time constants */
	abstract class TIME {
		/**
		 * Simulation times are longs that count nanoseconds, so SECOND is 1,000,000,000 and 5 *
		 * SECOND is 5,000,000,000.
		 */
		public static final long NANO_SECOND = 1;
		public static final long MICRO_SECOND = 1000 * NANO_SECOND;
		public static final long MILLI_SECOND = 1000 * MICRO_SECOND;
		/**
		 * A long holds about 9.2e18 ns, roughly 292 years, before overflowing. Convert to these
		 * units before arithmetic so the result stays within a long.
		 */
		public static final long SECOND = 1000 * MILLI_SECOND;
	}

	/**
	 * Sets start and end of the simulation.
	 * 
	 * @param start
	 * @param end
	 */
	void setTimeFrame(long start, long end) throws CannotModifyParameterException; 

	/**
	 * Runs the simulation.
	 * @throws UnknownFederateException 
	 * @throws InvalidValueException 
	 */
	void runSimulation() throws InternalFederateException, UnknownFederateException, InvalidValueException;

	/**
	 * Requests a time advance for a federate.
	 * 
	 * @param federateId
	 * 		Federate ID which requested an advanced time horizon
	 * @param time
	 * 		The time in which the federate would to be alarmed
	 * @throws InvalidValueException 
	 */
	void requestAdvanceTime(String federateId, long time, long lookahead, byte mode) throws InvalidValueException;
	
	/**
	 * Returns the start of the simulation.
	 * @return simulation start time
	 */
	long getStartTime();
	
	/**
	 * Returns the end of the simulation.
	 * @return simulation end time
	 */
	long getEndTime();
	
	/**
	 * Returns the current simulation time.
	 * @return simulation time
	 */
	long getSimulationTime();
	
	/**
	 * Returns the maximum lookahead time.
	 * @return maximum lookahead time
	 */
	long getMaximumLookaheadTime();
}
