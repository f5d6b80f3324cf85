package vsim.rti.exeptions;

/**
 * Exception that should be thrown if the RTI tries to communicate with a Federate with an unknown Id.
 */
public class UnknownFederateException extends Exception {
  private static final long serialVersionUID = -3021481074220024883L;

  /**
   * The unknown id is put into the message; a null id prints as "null".
   */
  public UnknownFederateException(String id) {
    super("Federte with id " + id + " is not known!");
  }
}
