package jet.exception;

/** An error to report to a user, known by its message number and the values it names. */
public class UserException extends Exception {
    private final int messageId;
    private final Object[] args;

    public UserException(int messageId) {
        this(messageId, null);
    }

    public UserException(int messageId, Object[] args) {
        super(messageId + (args == null ? "" : " " + java.util.Arrays.toString(args)));
        this.messageId = messageId;
        this.args = args;
    }

    public UserException(int messageId, Object[] args, Throwable cause) {
        this(messageId, args);
        if (cause != null)
            initCause(cause);
    }

    public int getErrorKey() {
        return messageId;
    }
}
