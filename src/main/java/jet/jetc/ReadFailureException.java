package jet.jetc;

/** A report or catalog file that cannot be read into objects. */
public class ReadFailureException extends Exception {
    public ReadFailureException(String message) {
        super(message);
    }

    public ReadFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
