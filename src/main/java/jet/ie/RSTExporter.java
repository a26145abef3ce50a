package jet.ie;

import java.util.Hashtable;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.util.JFieldValueNLSManager;

/** Writes the results of runs (communicators by report and view) into a result file. */
public interface RSTExporter {
    void zipRST(boolean zip);

    void setCatalogPath(String path);

    void setCommunicators(String reportName, String viewName, Communicator communicator);

    void setReportAttachInfos(Hashtable infos);

    void setReportInfos(Hashtable infos);

    void setNLSManager(String reportName, String viewName, JFieldValueNLSManager manager);

    void saveRSTFile() throws VersionException, JRStopEngineException;

    void clear();
}
