package jet.rptservice.api.exception;

import jet.exception.UserException;

/**
 * A run of a report set failed: the message number (0 when the failure is only the cause's), the
 * values the message names, and the cause.
 */
public class JRScheduleException extends UserException {
    public JRScheduleException() {
        this(0, null, null);
    }

    public JRScheduleException(Throwable cause) {
        this(0, null, cause);
    }

    public JRScheduleException(int messageId) {
        this(messageId, null, null);
    }

    public JRScheduleException(int messageId, Throwable cause) {
        this(messageId, null, cause);
    }

    public JRScheduleException(int messageId, Object[] args, Throwable cause) {
        super(messageId, args);
        if (cause != null)
            initCause(cause);
    }

    /** The message number with the values it names; with number 0, the cause (its class and message). */
    public String getMessage() {
        return getErrorKey() == 0 && getCause() != null ? getCause().toString() : super.getMessage();
    }
}
