package jet.report.fax;

import jet.exception.UserException;

/** A fax could not be sent; known by its message number. */
public class FaxException extends UserException {
    /** The fax device refused the fax (none is found) or its pages could not be drawn. */
    public static final int NO_FAX_DEVICE = 2230061;

    public FaxException(int messageId, Object[] args) {
        super(messageId, args);
    }
}
