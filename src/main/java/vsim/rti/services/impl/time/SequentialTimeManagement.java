/*
 * Runs a simulation by draining a priority queue of time-advance requests one event at a time.
 * Each requesting federate is granted an advance up to the next queued request's time, or up to
 * the end time. Calls must come in order: setTimeFrame, then requests, then runSimulation.
 * runSimulation initializes every ambassador, loops until time reaches endTime, then calls
 * finishSimulation on each one. Adding and polling lock the queue, so requests can arrive from
 * other threads during the loop.
 */
package vsim.rti.services.impl.time;

import java.util.Collection;
import java.util.PriorityQueue;

import vsim.rti.events.Event;
import vsim.rti.exeptions.CannotModifyParameterException;
import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.exeptions.UnknownFederateException;
import vsim.rti.interfaces.FederateAmbassador;
import vsim.rti.services.FederationManagement;
import vsim.rti.services.TimeManagement;

public class SequentialTimeManagement implements TimeManagement {

    /**
     * Ordered by Event's natural ordering, and the head is the next request to serve.
     */
    protected final PriorityQueue<Event> events;
    protected FederationManagement fedManager;
    /**
     * Holds -1 until prepareSimulationRun sets it to startTime.
     */
    protected long time;
    protected long startTime = -1;
    protected long endTime = -1;

    public SequentialTimeManagement(FederationManagement fedManager) {
	this.time = -1;
	events = new PriorityQueue<Event>();
	this.fedManager = fedManager;
    }

    @Override
    public void requestAdvanceTime(String federateId, long time, long lookahead, byte priority)
	    throws InvalidValueException {
	// A request at the current time is accepted and an earlier one throws. Before a run starts,
	// time is -1, so any non-negative time passes.
	if (time < this.time) {
	    throw new InvalidValueException(federateId
		    + "'s requested time " + time + " is already in the past");
	} else {
	    synchronized (this.events) {
		Event e = new Event(federateId, time, lookahead, priority);
		// An equal event that is already queued is not added again.
		if (!events.contains(e))
		    events.add(e);
	    }
	}
    }

    @Override
    public void setTimeFrame(long start, long end)
	    throws CannotModifyParameterException {
	// No checks happen here; an invalid frame is rejected when the run starts.
	this.startTime = start;
	this.endTime = end;
    }

    @Override
    public void runSimulation() throws InternalFederateException,
	    UnknownFederateException, InvalidValueException {
	prepareSimulationRun();
	while (this.time < this.endTime) {
	    Event event;
	    synchronized (this.events) {
		event = events.poll();
		// An empty queue, or an event past endTime, jumps time to endTime and ends the loop. An
		// event beyond the end is dropped without being processed.
		if(event == null || event.getTime() > endTime){
		    this.time = this.endTime;
		    break;
		}
		this.time = event.getTime();
		// Consecutive queued events of the same federate collapse into the last one polled. For
		// example, with a queue of A@5, A@7, B@9, time becomes 5, the event becomes A@7, and A is
		// advanced to 9.
		while (events.peek() != null
			&& events.peek().getFederateId().equals(event
				.getFederateId())) {
		    event = events.poll();
		} // clean up (de-duplication of the event-queue)
	    }
	    System.out.println(event.getTime() + " Process: "
		    + event.getFederateId());
	    FederateAmbassador ambassador = fedManager.getAmbassador(event
		    .getFederateId());
	    if (ambassador != null) {
            	// With nothing else queued, the federate may advance all the way to endTime;
            	// otherwise it advances only to the next request's time.
            	if(events.isEmpty()) {
            	    ambassador.advanceTime(endTime);
                } else {
        		ambassador.advanceTime(events.peek().getTime());
        	}
	    }
	}
	finishSimulationRun();
    }

    @Override
    public long getStartTime() {
	return startTime;
    }

    @Override
    public long getSimulationTime() {
	return time;
    }

    @Override
    public long getMaximumLookaheadTime() {
	// Returns the next queued request's time, or endTime when the queue is empty.
	if (events.isEmpty()) {
	    return endTime;
	} else {
	    return events.peek().getTime();
	}
    }

    @Override
    public long getEndTime() {
	return endTime;
    }

    protected void prepareSimulationRun() throws InvalidValueException,
	    InternalFederateException {
	// Both bounds must be non-negative and end must be strictly after start, so (0,100) passes but
	// (50,50) throws.
	if (startTime >= 0 && endTime >= 0 && endTime > startTime) {
	    time = startTime;
	    Collection<FederateAmbassador> ambassadors = fedManager
		    .getAmbassadors();
	    for (FederateAmbassador fed : ambassadors) {
		fed.initialize(startTime, endTime);
	    }
	} else {
	    throw new InvalidValueException("Invalid timeframe!");
	}
    }

    protected void finishSimulationRun() throws InternalFederateException {
	Collection<FederateAmbassador> ambassadors = fedManager
		.getAmbassadors();
	for (FederateAmbassador fed : ambassadors) {
	    fed.finishSimulation();
	}
    }

}
