/*
 * Carries, with its message time, three lists of newly announced vehicle ids split into
 * unequipped, equipped and virtual groups; the lists are kept as the references passed in and
 * returned unchanged by the getters, and receivers are picked by a time span.
 */
package vsim.rti.interactions.traffic;

import java.util.List;

import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.TimeSpanCondition;

/**
 * An interaction that announces new vehicles at the traffic simulation.
 */
public class AddedVehiclesMapping extends Message<TimeSpanCondition> {

    public static final String TYPE_ID = AddedVehiclesMapping.class.getSimpleName();
    private final List<Integer> unequipped;
    private final List<Integer> equipped;
    private final List<Integer> virtual;

    public AddedVehiclesMapping(long time, List<Integer> unequipped, List<Integer> equipped, List<Integer> virtual) {
        super(time, TYPE_ID);
        this.unequipped = unequipped;
        this.equipped = equipped;
        this.virtual = virtual;
    }

    public List<Integer> getUnequipped() {
        return unequipped;
    }

    public List<Integer> getEquipped() {
        return equipped;
    }

    public List<Integer> getVirtual() {
        return virtual;
    }

    @Override
    public boolean match(TimeSpanCondition condition) {
        // Both bounds are inclusive, so with a span of 10 to 20 the times 10 and 20 match while 21
        // does not; a span whose start exceeds its end matches nothing.
        if (time >= condition.start && time <= condition.end) {
            return true;
        } else {
            return false;
        }
    }
}
