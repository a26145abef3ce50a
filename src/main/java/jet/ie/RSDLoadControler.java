package jet.ie;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.InputSource;

import com.mirevo.util.JRLog;

import jet.controls.JetObject;
import jet.ie.io.PJFDataInput;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.universe.resultfile.ResultSetTool;
import jet.util.JFieldValueNLSManager;
import jet.util.RAFile;

/**
 * Reads a report set data bundle (.rsd) that RSDSaveControler wrote (zipped or not): the catalog
 * and report sets, made anew from their texts, and the other parts. The records of the data sets
 * stay in the file, which is open until clear: each ask for them reads them anew.
 */
public class RSDLoadControler {
    /** Message number of a file that is no bundle (or cannot be read or written). */
    public static final int NOT_READ = 2230063;

    private final String fileName;
    private final Hashtable parts = new Hashtable();
    private final Hashtable results = new Hashtable();
    private PJFDataInput in;
    private File unzipped;

    public RSDLoadControler(String fileName) {
        this.fileName = fileName;
    }

    /** Reads the file; a file that is no bundle is refused with NOT_READ. */
    public void openFile() throws VersionException {
        try {
            File f = new File(fileName);
            File plain = RSTLoadControler.unzip(f, "rsd");
            if (plain != f)
                f = unzipped = plain;
            in = new PJFDataInput(new RAFile(f, "r"));
            if (in.length() < 9 || in.readInt() != RSDSaveControler.MAGIC || in.readInt() != RSDSaveControler.VERSION)
                throw new IOException(fileName + " is no data bundle");
            for (int kind; (kind = in.readByte()) != 0;) {
                String key = in.readString();
                if (kind == 1) {
                    parts.put(key, tree(key, in.readString()));
                } else {
                    results.put(key, Long.valueOf(in.getPosition()));
                    ResultSetTool.loadResultSet(in);
                }
            }
            parts.putAll((Map) new ResultCodec(null).read(in));
        } catch (IOException | SQLException | ReadFailureException | RuntimeException e) {
            try {
                clear();
            } catch (IOException x) {
                JRLog.error(3, x);
            }
            throw new VersionException(NOT_READ, e);
        }
    }

    /** The catalog, or a report set read against it, from the text of its file. */
    private JetObject tree(String key, String text) throws ReadFailureException {
        JetObject o = new ReportLoader(fileName).loadNoInit(new InputSource(new StringReader(text)));
        if (!(key.equals("universe") ? o instanceof JetUUniverse : o instanceof JetRptReportSet))
            throw new ReadFailureException(fileName + ": " + key);
        if (o instanceof JetRptReportSet)
            ((JetRptReportSet) o).setUniverse(getUniverse());
        JetObject.afterNewTree(o);
        return o;
    }

    private Object part(String key, Object none) {
        return parts.get(key) == null ? none : parts.get(key);
    }

    public String[] getReportNames() { return (String[]) part("names", new String[0]); }
    public Map getImages() { return (Map) part("images", new Hashtable()); }
    public JetUUniverse getUniverse() { return (JetUUniverse) parts.get("universe"); }
    public Map getRptInfo(int index) { return (Map) parts.get("rptInfos" + index); }
    public Object getParameters() { return parts.get("parameter"); }
    public JetRptReportSet getReportSet(int index) { return (JetRptReportSet) parts.get("set" + index); }
    public String getUserID() { return (String) parts.get("user"); }
    public String[] getBCRCPermissionNames(int kind) { return (String[]) parts.get("denied" + kind); }
    public Vector getDataSetInfo(int index) { return (Vector) part("dataSets" + index, new Vector()); }
    public CLSInfo getCLSInfos(int index, String dataSetName) { return (CLSInfo) parts.get("cls" + index + dataSetName); }

    public JFieldValueNLSManager getNLSManager(String rptSetName, String rptName) {
        return (JFieldValueNLSManager) parts.get("nls" + rptSetName + "/" + rptName);
    }

    public boolean getPrecision(String rptSetName, String rptName) {
        return !Boolean.FALSE.equals(parts.get("precision" + rptSetName + "/" + rptName));
    }

    /** A fresh reader of a data set's records, read from the file; null when the bundle keeps none (or is shut). */
    public synchronized ResultSet getResultSet(int index, String dataSetName) {
        Long at = (Long) results.get("rs" + index + dataSetName);
        if (at == null || in == null)
            return null;
        try {
            in.seek(at.longValue());
            return ResultSetTool.loadResultSet(in);
        } catch (IOException | SQLException e) {
            JRLog.error(2, e);
            throw new IllegalStateException(fileName + ": " + dataSetName, e);
        }
    }

    /** Forgets what was read and closes the file. */
    public void clear() throws IOException {
        parts.clear();
        results.clear();
        try {
            if (in != null)
                in.close();
        } finally {
            in = null;
            if (unzipped != null)
                unzipped.delete();
            unzipped = null;
        }
    }
}
