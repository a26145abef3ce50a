package jet.rptservice.pub;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import com.mirevo.util.JRLog;

import jet.ie.RSDLoadControler;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;
import jet.util.JFieldValueNLSManager;

/**
 * What a report set data bundle (.rsd) holds or is to hold: the catalog, the report sets (the
 * first is the main one, each named by its file) with their report infos, the data sets' result
 * sets (by data set and the values of its query's parameters they were read with) and bindings, the
 * parameters, images, column-level security infos, the report sets denied to business logics,
 * and the field translations and precision of each report.
 */
public class RSDInfo {
    private JetUUniverse universe;
    private String[] rptSetNames = new String[0];
    private JetRptReportSet[] rptSets = new JetRptReportSet[0];
    private JetRptReportSet mainReportSet;
    private Map mainRptInfo, imgMappingTable, mainReportInfos = new Hashtable();
    private Map[] reportInfos = new Map[0], bindInfos = new Map[0], resultSets = new Map[0], clsInfos = new Map[0];
    private Vector[] dataSetInfos = new Vector[0];
    private Object parameter, indexInfo;
    private String userId;
    private RSDLoadControler loader;
    private final Hashtable deniedBLNames = new Hashtable(), nlsManagers = new Hashtable(), precision = new Hashtable();

    public JetUUniverse getUniverse() { return universe; }
    public void setUniverse(JetUUniverse u) { universe = u; }
    public String[] getRptSetNames() { return rptSetNames; }
    public void setRptSetNames(String[] names) { rptSetNames = names; }
    public JetRptReportSet[] getRptSets() { return rptSets; }
    public void setRptSets(JetRptReportSet[] sets) { rptSets = sets; }
    public JetRptReportSet getRptSet(int i) { return i == 0 && mainReportSet != null ? mainReportSet : rptSets[i]; }
    public void setMainReportSet(JetRptReportSet set) { mainReportSet = set; }

    /** The report set the bundle holds of a file (its path from the root, ".cls" optional); null for none. */
    public JetRptReportSet getRptSet(String fileName) {
        for (int i = 0; i < rptSetNames.length; i++)
            if (rptSetNames[i].equals(fileName) || rptSetNames[i].equals(fileName + ".cls"))
                return getRptSet(i);
        return null;
    }
    /** Report set name to the names of its reports to run (Vector). */
    public Map getMainReportInfos() { return mainReportInfos; }
    public void setMainRptInfo(Map info) { mainRptInfo = info; if (info != null) mainReportInfos = info; }
    public Map[] getReportInfos() { return reportInfos; }
    public void setReportInfos(Map[] infos) { reportInfos = infos; }
    public Map getImgMappingTable() { return imgMappingTable; }
    public void setImgMappingTable(Map m) { imgMappingTable = m; }
    public Map[] getBindInfos() { return bindInfos; }
    public void setBindInfos(Map[] m) { bindInfos = m; }
    public Map[] getResultSet() { return resultSets; }
    public void setResultSet(Map[] m) { resultSets = m; }
    public Map[] getCLSInfo() { return clsInfos; }
    public void setCLSInfos(Map[] m) { clsInfos = m; }
    public Vector[] getDataSetInfos() { return dataSetInfos; }
    public void setDataSetInfos(Vector[] v) { dataSetInfos = v; }
    public Object getParameter() { return parameter; }
    public void setParameter(Object p) { parameter = p; }
    public Object getIndexInfo() { return indexInfo; }
    public void setIndexInfo(Object o) { indexInfo = o; }
    public String getUserId() { return userId; }
    public void setUserId(String id) { userId = id; }
    public void setLoader(RSDLoadControler l) { loader = l; }
    public String[] getDeniedBLNames(int kind) { return (String[]) deniedBLNames.get(Integer.valueOf(kind)); }
    public void setDeniedBLNames(int kind, String[] names) { deniedBLNames.put(Integer.valueOf(kind), names); }

    public JFieldValueNLSManager getNLSManager(String rptSetName, String rptName) {
        return (JFieldValueNLSManager) nlsManagers.get(rptSetName + "/" + rptName);
    }

    public void setNLSManager(String rptSetName, String rptName, JFieldValueNLSManager m) {
        nlsManagers.put(rptSetName + "/" + rptName, m);
    }

    public boolean isHighPrecision(String rptSetName, String rptName) {
        return !Boolean.FALSE.equals(precision.get(rptSetName + "/" + rptName));
    }

    public void setHighPrecision(String rptSetName, String rptName, boolean high) {
        precision.put(rptSetName + "/" + rptName, Boolean.valueOf(high));
    }

    /** A fresh reader of the records a bundle read from a file keeps of a data set; null for none. */
    public ResultSet getResultSet(int rptSetIndex, String dataSetName) {
        return loader == null ? null : loader.getResultSet(rptSetIndex, dataSetName);
    }

    /**
     * Frees what the bundle owns: the result sets made for it are closed. The report sets are only
     * forgotten: a live run (or the run from the bundle) still has them.
     */
    public void clearMem() {
        for (int i = 0; i < resultSets.length; i++)
            for (Object rs : resultSets[i].values())
                try {
                    ((ResultSet) rs).close();
                } catch (SQLException e) {
                    JRLog.error(3, e);
                }
        resultSets = new Map[0];
        rptSets = new JetRptReportSet[0];
        mainReportSet = null;
        nlsManagers.clear();
        loader = null;
    }
}
