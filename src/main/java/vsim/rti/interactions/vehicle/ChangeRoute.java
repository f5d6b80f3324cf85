package vsim.rti.interactions.vehicle;

import vsim.rti.interactions.Message;
import vsim.rti.interactions.conditions.NodeIdCondition;

/**
 * This interaction allows to change the route of an existing vehicle in the simulation.
 */
public class ChangeRoute extends Message<NodeIdCondition> {

    public static final String TYPE_ID = ChangeRoute.class.getSimpleName();
    private final int vehicleId;
    private final String oldRoadId;
    private final String newRoadId;

    /**
     * @param vehicleId The ID of the vehicle this interaction belongs to.
     * @param oldRoadId The ID of the road before the change.
     * @param newRoadId The ID of the road after the change.
     */
    public ChangeRoute(final long time, final int vehicleId, final String oldRoadId, final String newRoadId) {
        super(time, TYPE_ID);
        this.vehicleId = vehicleId;
        // Both road IDs are stored unchecked and may be null; the getters return them as given.
        this.oldRoadId = oldRoadId;
        this.newRoadId = newRoadId;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getOldRoadId() {
        return oldRoadId;
    }

    public String getNewRoadId() {
        return newRoadId;
    }

    @Override
    public boolean match(NodeIdCondition condition) {
        // Matching uses only the vehicle ID; the road IDs play no part in it.
        if (vehicleId == condition.intId) {
            return true;
        }
        return false;
    }
}
