/*
 * Checked exception for failures inside a federate. The constructors that take a time put the time
 * and a space before the message, and the constructors that wrap an exception keep it as the
 * cause.
 */
package vsim.rti.exeptions;

/**
 * Defines an internal error in the implementation of a Federate.
 */
public class InternalFederateException extends Exception {

  private static final long serialVersionUID = 745085554836392330L;

  public InternalFederateException(){}

  public InternalFederateException(String s) {
    super(s);
  }

  public InternalFederateException(long time, String s) {
    super(time + " " + s);
  }

  public InternalFederateException(Exception fe) {
    super(fe.getMessage());
    this.initCause(fe);
  }

  public InternalFederateException(long time, Exception fe) {
    // A wrapped exception with no message gives text such as "500 null".
    super(time + " " + fe.getMessage());
    this.initCause(fe);
  }

  public InternalFederateException(String s, Exception fe) {
    super(s);
    this.initCause(fe);
  }
}
