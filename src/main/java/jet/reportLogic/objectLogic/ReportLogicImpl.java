/*
 * Answers report-wide questions by walking the report tree with TreeIterater and filtering by
 * class. Data set lookup takes the report's own data set, then those of its data containers.
 * Sub-report lookup resolves each sub-report to a report, either in the owning set or loaded from
 * a named report set file. The record-security check chains these two lookups. Bursting schemas
 * come back as named deep copies.
 */
package jet.reportLogic.objectLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSubReport;
import jet.report.bursting.JetRptBurstingSchema;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;
import jet.reportset.JetRptReport;
import jet.util.TreeIterater;

class ReportLogicImpl implements ReportLogic {
    public List getUsedDataSet(JetRptReport report) {
        List used = new ArrayList();
        // The report's own data set is added first, so it leads the list.
        if (report.dataSet.getObject() != null)
            used.add(report.dataSet.getObject());
        TreeIterater it = new TreeIterater(report, false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null)
            if (o instanceof JetRptDataContainer) {
                Object ds = ((JetRptDataContainer) o).dataSet.getObject();
                // The contains check keeps each data set once when several containers share it.
                if (ds != null && !used.contains(ds))
                    used.add(ds);
            }
        return used;
    }

    /** Whether a group of the report (of its page or of a banded object or table in it) has page security. */
    public boolean isSecurity(JetRptReport report) {
        // A null report yields false, and a report that is itself secured yields true at once.
        if (report == null || report.isSecurity())
            return report != null;
        Vector groups = collect(report, jet.report.JetRptGroupPanel.class);
        for (int i = 0; i < groups.size(); i++)
            if (groups.get(i) != report && ((jet.report.JetRptGroupPanel) groups.get(i)).isSecurity())
                return true;
        return false;
    }

    public boolean hasPageLevelSecurity(JetRptReport report) {
        return isSecurity(report);
    }

    public Vector getBurstingSchemas(JetRptReport report) {
        // copies: the bean hands them out in its report infos after it has freed the report
        Vector schemas = collect(report, JetRptBurstingSchema.class);
        for (int i = 0; i < schemas.size(); i++)
            schemas.set(i, ((JetObject) schemas.get(i)).deepDupWithName());
        return schemas;
    }

    public List getAllSubReport(JetRptReport report) {
        return collect(report, JetRptSubReport.class);
    }

    private static Vector collect(JetObject root, Class kind) {
        Vector found = new Vector();
        TreeIterater it = new TreeIterater(root, false);
        for (Object o; (o = it.next()) != null;)
            if (kind.isInstance(o))
                found.add(o);
        return found;
    }

    public JetRptReport getSubOrLinkReport(JetRptSubReport sub) {
        JetRptReport own = JetRptReport.getReport(sub);
        String file = sub.reportSet.get(), name = sub.report.get();
        // An empty or null set file means the sub-report names a report of its own set. Without an
        // owning report or set, the result is null.
        if (file == null || file.length() == 0)
            return own == null || own.getReportset() == null ? null : own.getReportset().getReport(name);
        try {
            jet.universe.JetUUniverse u = own == null ? null : own.getUniverse();
            // The file name is prefixed with the universe's file path, or used as is when there is
            // no universe.
            JetRptReportSet set = ReportTools.loadReportSet((u == null ? "" : u.getFilePath()) + file, name, true, u);
            // An empty or null report name picks the loaded set's current report.
            return name == null || name.length() == 0 ? set.getCurReport() : set.getReport(name);
        } catch (jet.jetc.ReadFailureException e) {
            return null;
        }
    }

    public boolean hasRecSecInSubReport(JetRptReport report) {
        List subs = getAllSubReport(report);
        for (int i = 0; i < subs.size(); i++) {
            JetRptReport r = getSubOrLinkReport((JetRptSubReport) subs.get(i));
            // A sub-report that resolves to the report itself, or to nothing, contributes no data
            // sets.
            List used = r == null || r == report ? new Vector() : getUsedDataSet(r);
            for (int k = 0; k < used.size(); k++)
                if (used.get(k) instanceof JetRptDataSet && ((JetRptDataSet) used.get(k)).hasRecSec())
                    return true;
        }
        return false;
    }
}
