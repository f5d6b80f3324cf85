package vsim.rti.interfaces;

/**
 * A federate ambassador for a simulator that acts as a vehicle. On top of the generic callbacks,
 * it is told the vehicle ID it must answer to.
 */
public interface VehicleFederateAmbassador extends FederateAmbassador {

    /**
     * If the simulator that is represented by the federate ambassador regards itself as a vehicle, then the
     * corresponding vehicle should take this ID. Since other federates can interact with the federate as if it was a
     * vehicle. This means, that even if you have registered another ID (for example a temporary one by adding a virtual
     * vehicle) you should always act as the vehicle with the settled id.
     *
     * @param vehicleId The ID of the vehicle.
     */
    void setVehicleId(int vehicleId);
}
