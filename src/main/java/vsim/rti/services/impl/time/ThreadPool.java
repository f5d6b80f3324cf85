package vsim.rti.services.impl.time;

import vsim.rti.events.Event;
import vsim.rti.exeptions.InternalFederateException;
import vsim.rti.services.FederationManagement;

/**
 * Fixed set of worker threads. Each takes events from the shared ScheduledEvents queue and
 * advances that event's federate to the event time.
 */
public class ThreadPool {

    public boolean running = false; // whether the thread pool is running
    private final Worker[] worker; // worker threads

    public ScheduledEvents queue; // events scheduled for parallel processing
    private FederationManagement feds;
    /**
     * Changed only under queue.accessMutex. Zero together with an empty queue means the current
     * batch is done.
     */
    private int activeCount = 0; // counter which counts the threads actively
    // working on jobs given

    /**
     * Holds the last exception routed from a worker thread. Every inner class
     * (Task,Worker) may write on this variable. Use
     * {@link #getLastException()} to get the value and
     * {@link #deleteException()} to set the value to null again.
     */
    private InternalFederateException exInThread = null;

    /**
     * Whether an exception occurred since deleteException() was called
     *
     * @return true if an exception is stored
     */
    public boolean hasException() {
	if (exInThread != null){
	    return true;
	}
	return false;
    }

    /**
     * Get last Exception
     */
    public InternalFederateException getLastException() {
	return exInThread;
    }

    /**
     * Set last Exception to null
     */
    public void deleteException() {
	exInThread = null;
    }

    /**
     * Create Thread Pool with given number of active threads
     * 
     * @param nThreads
     *            Number of threads to create
     */
    public ThreadPool(int nThreads) {     
	// Threads are created and started in initialize(), not here.
	worker = new Worker[nThreads];
    }

    /**
     * Sets the federation whose ambassadors receive the scheduled events.
     * 
     * @param feds
     *            federation management
     */
    public void setReferenceToFederation(FederationManagement feds) {
	this.feds = feds;
    }

    /**
     * Set reference to shared event list to allow concurrency management of
     * thread accesses
     * 
     * @param events
     *            Reference to event queue
     */
    public void setEventQueue(ScheduledEvents events) {
	this.queue = events;
    }

    /**
     * Initialize Thread Pool
     */
    public void initialize() {
	running = true;
	for (int i = 0; i < worker.length; i++) {
	     worker[i] = new Worker();
	     worker[i].start();
	}
    }

    /**
     * Shutdown threadpool and all connected threads.
     */
    public void shutdown() {
	running = false;
	// Wakes workers blocked on the empty queue so they see running == false and return.
	synchronized (queue.accessMutex){
	    queue.accessMutex.notifyAll();
	}
	// Wait for worker to finish working
	for (Thread thread : worker) {
	    if (thread.isAlive()) {
		try {
		    thread.join();
		} catch (Exception e) {
		}
	    }
	}
    }

    /**
     * Worker Thread which pumps the requests through the
     * <code>queue.getNextScheduledEvent</code> method.
     */
    public class Worker extends Thread {

	public Worker() {
	    super("WorkerThread");
	}

	/**
	 * Pulls the next event from the queue and runs it.
	 */
	@Override
	public void run() {

	    Event ev = null;
	    while (true) {
		// The event is taken and counted as active in the same critical section.
		synchronized (queue.accessMutex) {
		    // A worker returns only when the queue is empty and running is false, so queued events
		    // are still processed after shutdown begins.
		    while (queue.isEmpty()) {
			try {
			    if (running)
				queue.accessMutex.wait();
			    else
				return;
			} catch (InterruptedException e) {
			}
		    }

		    // Taken and counted under isEmptyMutex too, so isActive() never sees the event neither
		    // waiting nor active.
		    synchronized (queue.isEmptyMutex) {
			// get next event from the shared scheduler queue
			ev = queue.getNextScheduledEvent();
			// increase number of currently processed events
			activeCount++;
		    }
		}

		// run the events advanceTime method
                Task t = new Task(ev);
                try {
		    t.run();
		} catch (RuntimeException e) {
		    e.printStackTrace();
		}

		synchronized (queue.accessMutex) {
		    // Lock order is accessMutex, then isEmptyMutex. The notify fires only for the last
		    // worker to finish with an empty queue, which wakes the simulation loop.
		    synchronized (queue.isEmptyMutex) {

			// event has been processed and app. time can be
			// advanced
			queue.setEventProcessed(ev);

			// one active Processing less
			activeCount--;

			if (queue.isEmpty() && activeCount == 0) {
			    queue.isEmptyMutex.notify();
			}
		    }
		}
	    }
	}
    }

    /**
     * Advances the federate of one scheduled event to the event's time.
     */
    public class Task implements Runnable {
	private final Event ev;

	/**
	 * @param ev
	 *            event to process
	 */
	public Task(Event ev) {
	    this.ev = ev;
	}

	public void run() {
	    try {
		// Any failure, checked or not, is stored as an InternalFederateException. When several
		// tasks fail, only the last one stored remains.
		feds.getAmbassador(ev.getFederateId()).advanceTime(
			ev.getTime());

	    } catch (InternalFederateException iex) {
		// stored for the simulation loop
		exInThread = iex;
	    } catch (Exception ex) {
		// stored for the simulation loop
		exInThread = new InternalFederateException(ex);
	    }

	}
    }

    // whether an event is still processed or waiting in the queue
    public boolean isActive() {
	// Called by the simulation loop while it holds isEmptyMutex.
	if(activeCount==0 && queue.isEmpty()) {
	    // no task is running anymore and the queue is empty
	    return false;
	}
	return true;
    }
}
