package vsim.rti.services.impl.time;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import vsim.rti.events.Event;

/**
 * The batch of events that {@link ConservativeTimeManagement} hands to the workers of the
 * {@link ThreadPool} for processing in parallel. Lock order is accessMutex, then isEmptyMutex.
 */
public class ScheduledEvents {

    /** Guards the waiting events; workers wait on it for new events. */
    public final Object accessMutex = new Object();
    /** The simulation loop waits on it until the batch has been processed. */
    public final Object isEmptyMutex = new Object();

    private final Queue<Event> waiting = new LinkedList<Event>();
    private final List<Event> inProcess = new ArrayList<Event>();
    private long maximumValidTime;

    /**
     * Queues an event for a worker and wakes the waiting workers. The first event added while
     * none waits or is in process begins a new batch.
     */
    public void addEvent(Event event) {
	synchronized (accessMutex) {
	    if (waiting.isEmpty() && inProcess.isEmpty()) {
		maximumValidTime = Long.MAX_VALUE;
	    }
	    maximumValidTime = Math.min(maximumValidTime, event.getTime() + event.getLookahead());
	    waiting.add(event);
	    accessMutex.notifyAll();
	}
    }

    /**
     * Whether no event waits for a worker. Takes no lock, as the simulation loop calls it while
     * holding isEmptyMutex, under which workers take their events.
     */
    public boolean isEmpty() {
	return waiting.isEmpty();
    }

    /**
     * Takes the next waiting event, first in, first out. Called under accessMutex.
     */
    public Event getNextScheduledEvent() {
	Event event = waiting.poll();
	if (event != null) {
	    inProcess.add(event);
	}
	return event;
    }

    /**
     * The worker has advanced the federate of this event. Called under accessMutex.
     */
    public void setEventProcessed(Event event) {
	inProcess.remove(event);
    }

    /**
     * The time up to which the batch may run in parallel: the smallest time + lookahead over the
     * events of the current batch.
     */
    public long getMaximumValidTime() {
	synchronized (accessMutex) {
	    return maximumValidTime;
	}
    }
}
