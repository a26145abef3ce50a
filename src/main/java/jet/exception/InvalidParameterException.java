package jet.exception;

/** A parameter value a run was given cannot be used. */
public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
