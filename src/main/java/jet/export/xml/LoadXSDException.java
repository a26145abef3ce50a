package jet.export.xml;

/** A style or schema file could not be read. */
public class LoadXSDException extends Exception {
    public LoadXSDException(String message, Throwable cause) {
        super(message, cause);
    }
}
