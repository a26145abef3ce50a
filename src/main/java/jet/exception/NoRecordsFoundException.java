package jet.exception;

/** A value asked of the records of a run that has none. */
public class NoRecordsFoundException extends Exception {
    public NoRecordsFoundException(String message) {
        super(message);
    }
}
