package jet.ie;

/** A result or bundle file is of a version (or kind) this build does not read or write. */
public class VersionException extends Exception {
    public VersionException(String message) {
        super(message);
    }
}
