package vsim.rti.enums;

/**
 * Defines whether a vehicle is equipped with
 * an OBU and/or is simulated in the SUMO simulation.
 */
public enum VehicleType {
  /**
   * Declaration order fixes ordinal(); reordering changes any value persisted by ordinal.
   */
  unequipped, equipped, virtual
}
