package vsim.rti.exeptions;

/**
 * Exception that should be thrown if an already used Id occurs.
 */
public class DuplicateIdException extends Exception {
    private static final long serialVersionUID = 2594039289970773602L;

    /**
     * The id is put into the message; a null id prints as "null".
     */
    public DuplicateIdException(String id) {
        super("The identifyer " + id + " is already used.");
    }
}
