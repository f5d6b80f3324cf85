package vsim.rti.exeptions;

/**
 * Indicates that a interaction class has an invalid value.
 *
 */
public class InvalidValueException extends Exception {

  private static final long serialVersionUID = 8909858643782868043L;

  /**
   * Carries only a text describing the invalid value.
   */
  public InvalidValueException(String string) {
    super(string);
  }

}
