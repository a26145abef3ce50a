package jet.exception;

/**
 * A value given for a report parameter does not fit it: a text its type cannot read is one, so it
 * is a ParseException.
 */
public class InvalidParameterException extends java.text.ParseException {
    public InvalidParameterException(String message) {
        super(message, 0);
    }
}
