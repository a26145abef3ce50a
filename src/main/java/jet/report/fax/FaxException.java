package jet.report.fax;

import jet.exception.UserException;

/** A fax could not be sent; known by its message number. */
public class FaxException extends UserException {
    /** No fax device (modem) is attached to this build: every send is refused with this number. */
    public static final int NO_FAX_DEVICE = 2230061;

    public FaxException(int messageId, Object[] args) {
        super(messageId, args);
    }
}
