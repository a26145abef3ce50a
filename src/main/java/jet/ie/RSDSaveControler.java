package jet.ie;

import java.io.IOException;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.util.JFieldValueNLSManager;

/**
 * Collects what a report set data bundle (.rsd) is to hold and writes it. This build writes no
 * bundle format: write refuses with message {@link RSDLoadControler#NOT_READ} and no file is made.
 */
public class RSDSaveControler {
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

    public void write() throws VersionException, JRStopEngineException {
        throw new VersionException(RSDLoadControler.NOT_READ);
    }

    public void clear() throws IOException {
        parts.clear();
    }
}
