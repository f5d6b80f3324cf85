package vsim.rti.interactions.traffic;

import java.util.List;

import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.TimeSpanCondition;

/**
 * An interaction to transmit vehicle movements from the traffic simulator to other federates like the sensor simulator.
 */
public class VehicleMovements extends Message<TimeSpanCondition> {

    public static final String TYPE_ID = VehicleMovements.class.getSimpleName();
    /**
     * The constructor does not set nextUpdate, so it stays 0 until setNextUpdate is called. It is
     * the only field that can change after construction.
     */
    private long nextUpdate;
    private final List<Integer> added;
    private final List<Integer> updated;
    private final List<Integer> removed;

    /**
     * @param time    The current time according to the traffic simulator.
     * @param added   Vehicles that have been added since the last update in the order of appearance.
     * @param updated Vehicles that have been updated since the last update in the order of appearance.
     * @param removed Vehicles that have been removed since the last update in the order of appearance.
     */
    public VehicleMovements(long time, List<Integer> added, List<Integer> updated, List<Integer> removed) {
        super(time, TYPE_ID);
        // The lists are kept as passed, so their order of appearance is preserved, but later
        // changes by the sender show through the getters.
        this.added = added;
        this.updated = updated;
        this.removed = removed;
    }

    public List<Integer> getAdded() {
        return added;
    }

    public List<Integer> getUpdated() {
        return updated;
    }

    public List<Integer> getRemoved() {
        return removed;
    }

    public long getNextUpdate() {
        return nextUpdate;
    }

    public void setNextUpdate(long nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    @Override
    public boolean match(TimeSpanCondition condition) {
        // Both bounds are inclusive: with start 100 and end 200, a movement at time 200 matches
        // and one at 201 does not.
        if (time >= condition.start && time <= condition.end) {
            return true;
        } else {
            return false;
        }
    }
}
