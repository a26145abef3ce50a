package jet.reportset;

import java.util.Vector;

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
    private transient JetUUniverse universe;

    public JetRptReportSet() {
        catalogName = new JetString(this, "CatalogName");
        currentReport = new JetString(this, "CurrentReport");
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
        Vector reports = new Vector();
        for (int i = 0; i < getChildren().size(); i++)
            if (getChildren().elementAt(i) instanceof JetRptReport)
                reports.add(getChildren().elementAt(i));
        return reports;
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
}
