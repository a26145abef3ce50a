package jet.bean;

import jet.exception.UserException;

/** Sending a report to a fax server failed; known by its message number. */
public class JRFaxServerException extends UserException {
    public JRFaxServerException(int messageId, Object[] args) {
        super(messageId, args);
    }
}
