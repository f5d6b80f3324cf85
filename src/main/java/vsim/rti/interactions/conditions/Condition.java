package vsim.rti.interactions.conditions;

/**
 * Conditions that can be used in the RTI to select the receivers of a message.
 */
public interface Condition {}
