package vsim.rti.services.impl.time;

import vsim.rti.events.Event;
import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.exeptions.InvalidValueException;
import vsim.rti.exeptions.UnknownFederateException;
import vsim.rti.interfaces.FederateAmbassador;
import vsim.rti.services.FederationManagement;

/**
 * Processes events in time order like the sequential variant, but runs overlapping events of the
 * same priority in parallel on the thread pool.
 */
public class ConservativeTimeManagement extends SequentialTimeManagement {

    /**
     * Worker threads processing the scheduled events in parallel
     */
    private final ThreadPool threadPool;

    public ConservativeTimeManagement(FederationManagement fedManager,
	    int nThreads) {
	super(fedManager);
	threadPool = new ThreadPool(nThreads);

    }
    
    /**
     * Event List with events scheduled for processing in parallel
     */
    private ScheduledEvents scheduledEvents;

    @Override
    public void runSimulation() throws InternalFederateException,
	    UnknownFederateException, InvalidValueException {
	try {
	prepareSimulationRun();
        // The run ends as soon as the queue is empty, even before endTime. As in the sequential
        // loop, an event beyond endTime ends the run at endTime without being processed.
        while (events.size() > 0 && time < endTime) {
            Event event = events.poll();
            if(event == null || event.getTime() > endTime){
        	this.time = endTime;
        	break;
            }
            this.time = event.getTime();
            // Example for the batch test below: an event at 100 with lookahead 20 is batched with
            // a next event of the same priority at 115, but not with one at 121.
            byte priority = event.getPriority();

            System.out.println("Minimum valid simulation time: " + event.getTime());
            System.out.println(event.getTime() + " Process: " + event.getFederateId() + " " + (event.getTime() + event.getLookahead()));
            // overlapping events on the same priority level are processed in parallel
            if(events.peek() != null && priority == events.peek().getPriority() && event.getTime()+event.getLookahead()>=events.peek().getTime()){
        	// Start threads with multiple events
        	// Workers already advancing add their federates' requests to events: fill the batch under its lock
        	synchronized (events) {
        	scheduledEvents.addEvent(event);
        	while(events.peek() != null && priority == events.peek().getPriority() && scheduledEvents.getMaximumValidTime()>=events.peek().getTime() && events.peek().getTime() <= endTime){
        	    event = events.poll();
        	    System.out.println(event.getTime() + " Process: " + event.getFederateId() + " " + (event.getTime() + event.getLookahead()));
        	    scheduledEvents.addEvent(event);
        	}
        	}
        	// wait until all scheduled events have been processed
        	synchronized (scheduledEvents.isEmptyMutex) {
        	    try {
        		// Waiting only while the pool is active prevents blocking forever once workers
        		// have already finished the batch. Workers change activeCount while holding
        		// isEmptyMutex, so this check cannot miss their notify. It is checked again after
        		// each wake-up, so the loop reads events only once no worker runs.
        		while(threadPool.isActive())
        		    scheduledEvents.isEmptyMutex.wait();
        	    } catch (InterruptedException e) {

        	    }
        	}
            }else{
        	FederateAmbassador ambassador = fedManager.getAmbassador(event
        		.getFederateId());
        	if (ambassador != null) {
        	    if(events.isEmpty()){
        		ambassador.advanceTime(endTime);
        	    }else{
                	// As in the sequential loop, later queued events of this federate are dropped,
                	// and it advances to the time of the next other event.
                	while (events.peek() != null
                		&& events.peek().getFederateId().equals(event
                			.getFederateId())) {
                	    event = events.poll();
                	}
                	if (events.isEmpty()) {
                	    ambassador.advanceTime(endTime);
                	} else {
                	    ambassador.advanceTime(events.peek().getTime());
                	}
        	    }
                }
            }
	    // Check if Exception occured, if so throw the exception
	    if (threadPool.hasException()) {
		// A worker exception is rethrown only after the whole batch has finished.
		throw threadPool.getLastException();
	    }
        }
	} finally {
	    // The workers stop however the run ends, also when a federate or the timeframe check throws.
	    threadPool.shutdown();
	}
	System.out.println(endTime + " shutdown.");
	
	events.clear();
	finishSimulationRun();
    }

    @Override
    protected void prepareSimulationRun() throws InvalidValueException,
	    InternalFederateException {
	// Each run gets a fresh queue. The pool is started before the base class initializes the
	// federates.
	scheduledEvents = new ScheduledEvents();
	threadPool.setReferenceToFederation(fedManager);
	threadPool.setEventQueue(scheduledEvents);
	threadPool.initialize();
	super.prepareSimulationRun();
    }

    @Override
    protected void finishSimulationRun() throws InternalFederateException {
	// Workers are stopped before federates are told to finish, so no advanceTime call runs after
	// finishSimulation.
	threadPool.shutdown();
	super.finishSimulationRun();
    }

    @Override
    public long getMaximumLookaheadTime() {
	// maximum valid time of the events scheduled for parallel processing
	return scheduledEvents.getMaximumValidTime();
    }
}
