package jet.report;

import jet.exception.UserException;

/** A system field type that does not exist. */
public class JRUnSupportedSpecialTypeException extends UserException {
    public JRUnSupportedSpecialTypeException(int messageId, Object[] args, Throwable cause) {
        super(messageId, args);
        if (cause != null)
            initCause(cause);
    }
}
