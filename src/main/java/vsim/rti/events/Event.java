package vsim.rti.events;

import java.util.Objects;

/**
 * Base class for all events.
 */
public class Event implements Comparable<Event> {

    protected long time;
    protected String federateId;
    protected final long lookahead;
    protected final byte priority;

    /**
     * Creates a new event at a given time and for a specified federate.
     *
     * @param federateId  Id of the Object that has to be updated.
     * @param time        The time of the event.
     */
    public Event(String federateId, long time) {
        // Defaults to zero lookahead and zero priority.
        this(federateId, time, 0L, (byte) 0);
    }

    public Event(String federateId, long time, long lookahead, byte priority) {
        this.time = time;
        this.federateId = federateId;
        this.lookahead = lookahead;
        this.priority = priority;
    }

    /**
     * Gets the Id of the Federate.
     *
     * @return the id of the Federate that has to produce the next message.
     */
    public String getFederateId() {
        return federateId;
    }

    /**
     * Gets the time of the next event.
     *
     * @return time in ms.
     */
    public long getTime() {
        return this.time;
    }

    public long getLookahead() {
        return this.lookahead;
    }

    public byte getPriority() {
        return this.priority;
    }

    @Override
    public int compareTo(Event event) {
        if (event.time == time) {
            if (event.priority == priority) {
                return Long.compare(lookahead, event.lookahead);
            } else {
                return event.priority > priority ? 1 : -1;
            }
        }
        return event.time < time ? 1 : -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Event))
            return false;
        Event event = (Event) obj;
        if (this.federateId.equals(event.federateId)
                && this.time == event.time)
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(federateId, time);
    }

    @Override
    public String toString() {
        return federateId + " at " + time;
    }
}
