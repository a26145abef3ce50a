package jet.export;

/** An export failed. The message is the number of the error. */
public class ExpException extends Exception {

    private final int errorCode;

    public ExpException(int errorCode) {
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }

    public ExpException(int errorCode, Throwable cause) {
        super(String.valueOf(errorCode), cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
