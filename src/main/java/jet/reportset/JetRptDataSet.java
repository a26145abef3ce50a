package jet.reportset;

import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;

/** A named data set of a report: the records of one query of a data source of the catalog. */
public abstract class JetRptDataSet extends JetRptObject implements DataSet {
    /** The catalog's record-level security entry (of the data source) that limits the records. */
    public jet.controls.JetString securityEntry;

    protected JetRptDataSet() {
        securityEntry = new jet.controls.JetString(this, "SecurityEntry");
    }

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

    public String getRefMappingName(String blName) {
        jet.universe.businesslogic.BLNode n = blName == null ? null
                : jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().getRefDataElement(this, blName);
        return n instanceof jet.universe.businesslogic.DataElementInfo
                ? ((jet.universe.businesslogic.DataElementInfo) n).getRefMappingName() : null;
    }

    /** The reports and data containers of the tree that take this data set. */
    public java.util.Vector getRefObjects() {
        java.util.Vector refs = new java.util.Vector();
        jet.util.TreeIterater it = new jet.util.TreeIterater(JetObject.getRoot(this), false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null)
            if (o instanceof jet.report.JetRptDataContainer && ((jet.report.JetRptDataContainer) o).dataSet.getObject() == this
                    || o instanceof JetRptReport && ((JetRptReport) o).dataSet.getObject() == this)
                refs.add(o);
        return refs;
    }

    public String getName() {
        return getInstName();
    }

    /** The column attributes of the objects of the tree that read this data set, in tree order. */
    public java.util.Vector getResourceAttrs() {
        java.util.Vector v = new java.util.Vector();
        jet.util.TreeIterater it = new jet.util.TreeIterater(JetObject.getRoot(this), false);
        for (Object o; (o = it.next()) != null;)
            if (o instanceof jet.report.JetRptColAttr && jet.rptservice.util.ReportTools.getDataSet((jet.report.JetRptColAttr) o) == this)
                v.add(o);
        return v;
    }

    public String getInstancePrefix() {
        return "DataSet";
    }

    /** A data set of a query reads rows, not a hierarchical data source. */
    public boolean isHDS() {
        return false;
    }

    /** The security entry the data set names, when its data source has it; else null. */
    public jet.universe.JetUSecurityEntry getSecurityEntry() {
        return jet.universe.JetUSecurityEntry.get(getCurrentUniverse(), getDataSourceName(), securityEntry.get());
    }

    /** Whether the data set filters its records by a record-level security entry. */
    public boolean hasRecSec() {
        return getSecurityEntry() != null;
    }
}
