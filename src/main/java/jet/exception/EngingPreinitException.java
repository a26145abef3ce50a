package jet.exception;

/** An engine could not be prepared for a run (its report, catalog or parameters). */
public class EngingPreinitException extends Exception {
    public EngingPreinitException(String message, Throwable cause) {
        super(message, cause);
    }
}
