package jet.ie;

import java.io.IOException;
import java.util.Map;

import jet.datastream.Communicator;
import jet.util.JFieldValueNLSManager;

/** Reads a result file: the report sets and reports it holds and their results. */
public class RSTLoadControler {
    private final String fileName;

    public RSTLoadControler(String fileName) {
        this.fileName = fileName;
    }

    public void openFile() throws VersionException, IOException {
        throw new VersionException(fileName);
    }

    public Map getReportInfos() {
        throw new IllegalStateException(fileName);
    }

    public Map getReportAttachInfo() {
        throw new IllegalStateException(fileName);
    }

    public Communicator getCommunicator(String reportSetName, String reportName) {
        throw new IllegalStateException(fileName);
    }

    public JFieldValueNLSManager getNLSManager(String reportSetName, String reportName) {
        throw new IllegalStateException(fileName);
    }

    public void clear() throws VersionException {
    }
}
