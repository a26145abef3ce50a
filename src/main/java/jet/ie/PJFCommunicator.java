package jet.ie;

import jet.datastream.Communicator;
import jet.util.JFieldValueNLSManager;

/** The result of a run as a result file gives it back. */
public interface PJFCommunicator extends Communicator {
    void setFieldNLSManager(JFieldValueNLSManager manager);
}
