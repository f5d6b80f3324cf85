package vsim.rti.exeptions;

/**
 * Indicates that a call of RTIAmbassador.modifyParameter(ParameterId, Object) has failed.
 */
public class CannotModifyParameterException extends Exception {
  private static final long serialVersionUID = 7297919164080444818L;

  public CannotModifyParameterException(String s) {
    super(s);
  }

  /**
   * Copies the cause's message and keeps the cause for stack traces; a cause without a message
   * gives a null message.
   */
  public CannotModifyParameterException(Exception fe) {
    super(fe.getMessage());
    this.initCause(fe);
  }
}
