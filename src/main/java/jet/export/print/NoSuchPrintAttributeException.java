package jet.export.print;

/**
 * A print job cannot be set up: no such printer, tray or setting, or no way to ask the user.
 * The message is the number of the error, followed by what it concerns.
 */
public class NoSuchPrintAttributeException extends Exception {

    private final int errorCode;

    public NoSuchPrintAttributeException(int errorCode) {
        this(errorCode, null);
    }

    public NoSuchPrintAttributeException(int errorCode, String detail) {
        super(detail == null ? String.valueOf(errorCode) : errorCode + ": " + detail);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
