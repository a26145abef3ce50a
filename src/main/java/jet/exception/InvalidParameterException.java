package jet.exception;

/** A value given for a report parameter does not fit it. */
public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
