package jet.rptservice.api.exception;

/**
 * A run of a report set failed. It is known by its message number and the values the message
 * names; the message is that number (the numbers are not decoded here).
 */
public class JRScheduleException extends Exception {
    private final int errorCode;
    private final String[] args;

    public JRScheduleException() {
        this(0, null, null);
    }

    public JRScheduleException(int errorCode) {
        this(errorCode, null, null);
    }

    public JRScheduleException(Throwable cause) {
        this(0, null, cause);
    }

    public JRScheduleException(int errorCode, Throwable cause) {
        this(errorCode, null, cause);
    }

    public JRScheduleException(int errorCode, String[] args, Throwable cause) {
        super(errorCode + (args == null ? "" : " " + java.util.Arrays.toString(args))
                + (cause == null ? "" : ": " + cause.getMessage()), cause);
        this.errorCode = errorCode;
        this.args = args;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String[] getArgs() {
        return args;
    }
}
