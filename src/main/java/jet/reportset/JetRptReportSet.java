package jet.reportset;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetRootable;
import jet.controls.JetString;
import jet.report.JetRptContainer;
import jet.universe.JetUUniverse;

/**
 * The root of a report file: its reports (JetRptReport children), the catalog they run against
 * and which of them is current.
 */
public class JetRptReportSet extends JetRptContainer implements JetRootable {
    public JetString catalogName;
    public JetString currentReport;
    /** Whether the parameters are listed for the user; when not, the class importParamValues names gives their values. */
    public JetBoolean paraListAuto;
    /** The class (a jet.util.ImportParamValues) that gives the parameters' values. */
    public JetString importParamValues;
    private transient JetUUniverse universe;
    private transient String fullFileName;

    public JetRptReportSet() {
        catalogName = new JetString(this, "CatalogName");
        currentReport = new JetString(this, "CurrentReport");
        paraListAuto = new JetBoolean(this, "ParamListAuto", true);
        importParamValues = new JetString(this, "ImportParamValues");
    }

    /** The file the set was read from (its path), or null. */
    public String getFullFileName() {
        return fullFileName;
    }

    public void setFullFileName(String fileName) {
        fullFileName = fileName;
    }

    /** The object of an instance name in the set (or the set), or null. */
    public jet.controls.JetObject nameToObject(String instName) {
        return jet.controls.JetObject.findByInstName(this, instName);
    }

    public int getVersion() {
        return 1;
    }

    public JetUUniverse getUniverse() {
        return universe;
    }

    public void setUniverse(JetUUniverse universe) {
        this.universe = universe;
    }

    /** The reports, in order. */
    public Vector getReports() {
        return childrenOf(JetRptReport.class);
    }

    /** The report named by CurrentReport, else the first report; null when there is none. */
    public JetRptReport getCurReport() {
        Vector reports = getReports();
        for (int i = 0; i < reports.size(); i++)
            if (((JetRptReport) reports.elementAt(i)).getInstName().equals(currentReport.get()))
                return (JetRptReport) reports.elementAt(i);
        return reports.isEmpty() ? null : (JetRptReport) reports.elementAt(0);
    }

    /** Name of the current report; null when the set has none. */
    public String getCurReportId() {
        JetRptReport r = getCurReport();
        return r == null ? null : r.getInstName();
    }

    /** The report of that name (case ignored); null when there is none. */
    public JetRptReport getReport(String name) {
        Vector reports = getReports();
        for (int i = 0; i < reports.size(); i++)
            if (((JetRptReport) reports.elementAt(i)).getInstName().equalsIgnoreCase(name))
                return (JetRptReport) reports.elementAt(i);
        return null;
    }

    /** The container of the data sets the reports share: the report set itself. */
    public JetContainable getDataSets() {
        return this;
    }

    public String getInstancePrefix() {
        return "ReportSet";
    }

    /** Releases the set and its reports; the catalog is left to its owner. */
    public void free() {
        universe = null;
        fullDestory();
    }

    /** The catalog the set was loaded with (its CatalogName's, unless another was given); null when none. */
    public JetUUniverse getBindUniverse() {
        return universe;
    }

    /** Names of the reports, in order. */
    public String[] getAllReportsName() {
        Vector reports = getReports();
        String[] names = new String[reports.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((JetRptReport) reports.elementAt(i)).getInstName();
        return names;
    }

    /** Names of the opened reports (status 0 or 1), the current one first. */
    public String[] getOpenedRptNames() {
        Vector names = new Vector();
        if (getCurReport() != null)
            names.add(getCurReportId());
        Vector reports = getReports();
        for (int i = 0; i < reports.size(); i++)
            if (((JetRptReport) reports.elementAt(i)).getStatus() == 1)
                names.add(((JetRptReport) reports.elementAt(i)).getInstName());
        return (String[]) names.toArray(new String[0]);
    }

    /** The report of a view (a report is its one view); null when the set has no such report. */
    public JetRptReport getReportView(String reportName, String viewName) {
        return getReport(reportName);
    }

    /** The data sets of the set and of its reports. */
    public DataSet[] getAllDataSet() {
        Vector sets = new Vector();
        jet.util.TreeIterater it = new jet.util.TreeIterater(this, false);
        for (Object o; (o = it.next()) != null;)
            if (o instanceof DataSet)
                sets.add(o);
        return (DataSet[]) sets.toArray(new DataSet[0]);
    }
}
