package jet.reportset;

import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;

/** A named data set of a report: the records of one query of a data source of the catalog. */
public abstract class JetRptDataSet extends JetRptObject implements DataSet {
    public abstract String getQueryName();

    /** The catalog of the report set (or report) holding this data set. */
    public JetUUniverse getCurrentUniverse() {
        JetRptReport report = JetRptReport.getReport(this);
        if (report != null)
            return report.getUniverse();
        JetObject root = JetObject.getRoot(this);
        return root instanceof JetRptReportSet ? ((JetRptReportSet) root).getUniverse() : null;
    }

    public String getUniversePath() {
        JetUUniverse u = getCurrentUniverse();
        return u == null ? "" : u.getFilePath();
    }

    /** A field, formula or parameter as the data set's query sees it, or null. */
    public JetUResourceEntity getResourceByName(String name) {
        JetUUniverse u = getCurrentUniverse();
        return u == null ? null : u.getResourceByName(getDataSourceName(), getQueryName(), name);
    }

    public String getInstancePrefix() {
        return "DataSet";
    }
}
