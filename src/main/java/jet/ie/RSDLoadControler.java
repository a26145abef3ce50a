package jet.ie;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.util.JFieldValueNLSManager;

/**
 * Reads a report set data bundle (.rsd: catalog, report sets, their data and results). This build
 * reads no bundle format: openFile refuses every file with message {@link #NOT_READ}, so nothing
 * is ever loaded and the getters give what an empty bundle holds.
 */
public class RSDLoadControler {
    /** Message number of the refusal. */
    public static final int NOT_READ = 2230063;

    private final String fileName;

    public RSDLoadControler(String fileName) {
        this.fileName = fileName;
    }

    public void openFile() throws VersionException {
        throw new VersionException(NOT_READ);
    }

    public String[] getReportNames() { return new String[0]; }
    public Map getImages() { return new Hashtable(); }
    public JetUUniverse getUniverse() { return null; }
    public Map getRptInfo(int index) { return null; }
    public Object getParameters() { return null; }
    public JetRptReportSet getReportSet(int index) { return null; }
    public String getUserID() { return null; }
    public String[] getBCRCPermissionNames(int kind) { return null; }
    public Vector getDataSetInfo(int index) { return new Vector(); }
    public CLSInfo getCLSInfos(int index, String dataSetName) { return null; }
    public JFieldValueNLSManager getNLSManager(String rptSetName, String rptName) { return null; }
    public boolean getPrecision(String rptSetName, String rptName) { return true; }

    public void clear() throws IOException {
    }
}
