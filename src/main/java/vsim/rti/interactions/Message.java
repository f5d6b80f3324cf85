package vsim.rti.interactions;

import vsim.rti.interactions.conditions.Condition;

/**
 * Abstract base class for all messages.
 * All messages known within the simulation
 * should extend this class. It can be instantiated
 * by the RTI in order to exchange messages between federates.
 * 
 * @param <COND> The condition class, if no condition class is required just give 
 * <a href="https://docs.oracle.com/javase/tutorial/java/generics/wildcards.html#unboundedWildcard" target="_blank">?</a>
 */
public abstract class Message<COND extends Condition> implements Comparable<Message> {
    
    /**
     * Creates a new message for given time and sets type id.
     * @param time Time for which the message should be delivered.
     * @param id The type id for the node message.
     */
    protected Message(long time, String id){
        this.time = time;
        typeId = id;
    }
    
    /** The time for which the message should be provided, e.g. time for delivery */
    protected final long time;
    
    /**
     * Subclasses pass their simple class name here, so it identifies the message type.
     */
    protected final String typeId;
    
    /**
     * Gets the time in ms of the event which is specified
     * by this message.
     * 
     */
    public long getTime() { return this.time; }
    
    public String getTypeId() { return typeId; }
    
    /**
     * Checks if the Condition matches for delivery.
     * 
     * Derived classes that need a condition override this method with
     * the condition class as parameter type. This default accepts every condition.
     * 
     * @param condition The condition which should match.
     * 
     * @return true if delivery for the object makes sense.
     * 
     */
    public boolean match(COND condition) { return true; }  
    
    @Override
    public int compareTo(Message message) {
        return Long.compare(time, message.time);
    }   
}
