package jet.ie;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.jetc.ReportLoader;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.universe.resultfile.ResultSetTool;
import jet.util.JFieldValueNLSManager;
import jet.util.RAFile;
import jet.util.TempFile;

/**
 * Collects what a report set data bundle (.rsd) is to hold and writes it into one file, which
 * RSDLoadControler reads: MAGIC and VERSION; the catalog, then each report set, as the text of
 * their files (ReportLoader), and each data set's records (ResultSetTool), each as a kind (1 a
 * tree, 2 records), its name and its content, 0 after the last; then the other parts by name
 * (report set names, user, report infos, data set names and bindings, parameter values,
 * pictures, translations of field values, precision ...) as ResultCodec writes values. A zipped
 * bundle is all that, GZIP-compressed.
 */
public class RSDSaveControler {
    public static final int MAGIC = 0x4a525344, VERSION = 1;

    private final String fileName;
    private final Hashtable parts = new Hashtable();

    public RSDSaveControler(String fileName) {
        this.fileName = fileName;
    }

    private void put(String key, Object value) {
        if (value != null)
            parts.put(key, value);
    }

    public void hasToZip(boolean zip) { put("zip", Boolean.valueOf(zip)); }
    public void setUniverse(JetUUniverse u) { put("universe", u); }
    public void setImages(Map images) { put("images", images); }
    public void setReportNames(String[] names) { put("names", names); }
    public void setUserID(String id) { put("user", id); }
    public void setRptInfos(int i, Map infos) { put("rptInfos" + i, infos); }
    public void setRptSet(int i, JetRptReportSet set) { put("set" + i, set); }
    public void setDataSetinfos(int i, Vector infos) { put("dataSets" + i, infos); }
    public void setBindInfo(int i, String dataSet, String[][] bind) { put("bind" + i + dataSet, bind); }
    public void setParameter(Object p) { put("parameter", p); }
    public void setResultSet(int i, String dataSet, ResultSet rs) { put("rs" + i + dataSet, rs); }
    public void setIndexInfo(Object info) { put("index", info); }
    public void setBCRCPermissions(int kind, String[] names) { put("denied" + kind, names); }
    public void setCLSInfos(int i, String dataSet, CLSInfo info) { put("cls" + i + dataSet, info); }
    public void setChangeByFMLImgList(String set, String rpt, Vector images) { put("img" + set + "/" + rpt, images); }
    public void setNLSManager(String set, String rpt, JFieldValueNLSManager m) { put("nls" + set + "/" + rpt, m); }
    public void setPrecision(String set, String rpt, boolean high) { put("precision" + set + "/" + rpt, Boolean.valueOf(high)); }

    /** Writes the file; a failure is refused with RSDLoadControler.NOT_READ. */
    public void write() throws VersionException, JRStopEngineException {
        File target = new File(fileName), raw = target;
        try {
            if (Boolean.TRUE.equals(parts.get("zip")))
                raw = new TempFile(null, "rsd").createTempFile();
            try (RAFile f = new RAFile(raw, "rw")) {
                f.setLength(0);
                write(new PJFDataOutput(new FileBlockOutputStream(f)));
            }
            if (raw != target) {
                try (InputStream from = new FileInputStream(raw);
                        OutputStream to = new GZIPOutputStream(new FileOutputStream(target))) {
                    from.transferTo(to);
                }
            }
        } catch (IOException | SQLException e) {
            throw new VersionException(RSDLoadControler.NOT_READ, e);
        } finally {
            if (raw != target)
                raw.delete();
        }
    }

    private void write(PJFDataOutput out) throws IOException, SQLException {
        out.writeInt(MAGIC);
        out.writeInt(VERSION);
        Hashtable rest = new Hashtable(parts);
        rest.remove("zip");
        Vector keys = new Vector(parts.keySet());
        // the catalog first: the report sets are read against it
        keys.remove("universe");
        keys.add(0, "universe");
        for (int i = 0; i < keys.size(); i++) {
            Object v = rest.get(keys.elementAt(i));
            if (!(v instanceof JetObject || v instanceof ResultSet))
                continue;
            out.writeByte(v instanceof JetObject ? 1 : 2);
            out.writeString((String) keys.elementAt(i));
            if (v instanceof JetObject) {
                StringWriter text = new StringWriter();
                ReportLoader.save((JetObject) v, text);
                out.writeString(text.toString());
            } else {
                ResultSetTool.writeResultSet(out, (ResultSet) v);
            }
            rest.remove(keys.elementAt(i));
        }
        out.writeByte(0);
        new ResultCodec(null, null).write(out, rest);
        out.flush();
    }

    public void clear() throws IOException {
        parts.clear();
    }
}
