package jet.reportset;

import java.util.HashMap;

import jet.controls.JetObject;
import jet.controls.JetQualifyReference;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.universe.JetUUniverse;
import jet.util.TreeIterater;

/**
 * A report of a report set. It takes its catalog from the set; its data sets are among its
 * children and dataSet names the one its body uses unless a container names another.
 */
public class JetRptReport extends JetRptReportPanel {
    public JetQualifyReference dataSet;

    private static HashMap indecialMapCache;

    public JetRptReport() {
        dataSet = new JetQualifyReference(this, "DataSet");
    }

    /** The report obj belongs to (obj itself if it is one), or null. */
    public static JetRptReport getReport(JetObject obj) {
        for (Object o = obj; o instanceof JetObject; o = ((JetObject) o).getParent())
            if (o instanceof JetRptReport)
                return (JetRptReport) o;
        return null;
    }

    /** The report set holding this report, or null. */
    public JetRptReportSet getReportset() {
        return getParent() instanceof JetRptReportSet ? (JetRptReportSet) getParent() : null;
    }

    public JetUUniverse getUniverse() {
        JetRptReportSet set = getReportset();
        return set == null ? null : set.getUniverse();
    }

    /** The directory resources such as pictures are looked up in: the catalog's directory. */
    public String getResourcePath() {
        JetUUniverse u = getUniverse();
        return u == null ? null : u.getFilePath();
    }

    /** A report runs as its one view, named as the report. */
    public String getCurViewName() {
        return getInstName();
    }

    /** The body of the report's page: the first JetRptReportBody below its page panels; null when none. */
    public JetRptReportBody getRptBody() {
        TreeIterater ti = new TreeIterater(this, false);
        for (Object o; (o = ti.next()) != null;)
            if (o instanceof JetRptReportBody)
                return (JetRptReportBody) o;
        return null;
    }

    private transient String runtimeAlias;

    /**
     * The name a run knows the report by; run-time instance names of its components start with it.
     * It is the report's name unless the run set another (two runs of one report in a set).
     */
    public String getRuntimeReportAlias() {
        return runtimeAlias != null ? runtimeAlias : getInstName();
    }

    public void setRuntimeReportAlias(String alias) {
        runtimeAlias = alias;
    }

    public HashMap getIndecialMap() {
        if (indecialMapCache == null) {
            HashMap m = new HashMap(super.getIndecialMap());
            m.put("DataSet", Integer.valueOf(m.size()));
            indecialMapCache = m;
        }
        return indecialMapCache;
    }
}
