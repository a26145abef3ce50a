package jet.ie;

/**
 * A result file could not be written or read: it is no result file, was written by another
 * version of the format, or an I/O error broke the transfer. The message is the error's number.
 */
public class VersionException extends Exception {

    private final int errorCode;

    public VersionException(int errorCode) {
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }

    public VersionException(int errorCode, Throwable cause) {
        super(String.valueOf(errorCode), cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
