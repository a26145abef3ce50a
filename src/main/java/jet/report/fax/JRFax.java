package jet.report.fax;

import com.mirevo.util.JRLog;

import jet.datastream.Communicator;
import jet.util.EngineErrorListener;

/**
 * A report's pages faxed through the fax device (modem) of this machine: the number to dial, the
 * device's port and line settings and the cover page. A fax device is hardware this build does
 * not drive, so send always refuses with {@link FaxException#NO_FAX_DEVICE} and tells the
 * listeners; the flag then stays false.
 */
public class JRFax {
    private final String faxNumber;
    private EngineErrorListener[] listeners = new EngineErrorListener[0];
    private boolean flag;

    public JRFax(Communicator communicator, String faxNumber, String port, int baudRate, int dialMode, String initString,
            int retries, int retryDelay, int timeout, boolean cover, boolean fine, boolean ecm, boolean log,
            String coverTo, String coverFrom, String coverFaxFrom, String coverPhoneFrom, String coverSubject,
            String coverNote, String header, String logFile, boolean landscape, boolean fitPage, boolean color,
            boolean speaker) {
        this(communicator, faxNumber, port, baudRate, dialMode, initString, retries, retryDelay, timeout, cover, fine,
                ecm, log, header);
    }

    public JRFax(Communicator communicator, String faxNumber, String port, int baudRate, int dialMode, String initString,
            int retries, int retryDelay, int timeout, boolean cover, boolean fine, boolean ecm, boolean log, String header) {
        this.faxNumber = faxNumber;
    }

    public void setListeners(EngineErrorListener[] listeners) {
        this.listeners = listeners == null ? new EngineErrorListener[0] : listeners;
    }

    /** Refused: there is no fax device. The listeners are told and FaxException is thrown. */
    public void send() throws FaxException {
        flag = false;
        FaxException e = new FaxException(FaxException.NO_FAX_DEVICE, new Object[] {faxNumber});
        JRLog.error(1, e);
        for (int i = 0; i < listeners.length; i++)
            listeners[i].noteError(Thread.currentThread(), e, 1, null);
        throw e;
    }

    /** Whether the last send delivered the fax. */
    public boolean getFlag() {
        return flag;
    }
}
