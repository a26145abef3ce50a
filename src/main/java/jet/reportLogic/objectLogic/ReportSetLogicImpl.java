/*
 * Collects the catalog parameters that reports use by walking report objects. It takes the
 * parameter each parameter field names, and the driving object each driven property names. A name
 * is kept only when the universe resolves it to a JetUParameter. A LinkedHashMap keyed by resource
 * name keeps first-met order and drops duplicates. Data containers come from the same kind of
 * walk, and sort parameters come straight from the chosen report.
 */
package jet.reportLogic.objectLogic;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JetRptParameterField;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.util.TreeIterater;

class ReportSetLogicImpl implements ReportSetLogic {
    public Map getUsedParameters(JetRptReportSet reportSet) {
        Map used = new LinkedHashMap();
        JetUUniverse u = reportSet.getUniverse();
        if (u == null)
            return used;
        TreeIterater it = new TreeIterater(reportSet, false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null) {
            if (o instanceof JetRptParameterField)
                addParameter(u, ((JetRptParameterField) o).param.get(), used);
            for (Enumeration e = o.getProperties().elements(); e.hasMoreElements();) {
                JetProperty p = (JetProperty) e.nextElement();
                // A driving object name may name something other than a parameter; addParameter
                // drops it.
                if (p.isChangeByOther())
                    addParameter(u, p.getChangeByObjectName(), used);
            }
        }
        return used;
    }

    private static void addParameter(JetUUniverse u, String name, Map used) {
        // Looks the name up with an empty first argument. A result that is not a JetUParameter,
        // including null, is ignored.
        JetUResourceEntity e = u.getMaterialByName("", name);
        // Duplicates are judged by the resource name the universe returns, not by the name as
        // written in the report.
        if (e instanceof JetUParameter && !used.containsKey(e.getResourceName()))
            used.put(e.getResourceName(), ((JetUParameter) e).getParamDesc());
    }

    public java.util.Vector getDataContainers(jet.reportset.JetRptReport report) {
        java.util.Vector found = new java.util.Vector();
        TreeIterater it = new TreeIterater(report, false);
        for (Object o; (o = it.next()) != null;)
            if (o instanceof jet.report.JetRptDataContainer)
                found.add(o);
        return found;
    }

    public java.util.List getParameters(JetRptReportSet reportSet, java.util.List reportNames) {
        Map used = new LinkedHashMap();
        JetUUniverse u = reportSet.getUniverse();
        // Testing u in the loop condition makes a missing universe give an empty list.
        for (int i = 0; u != null && i < reportNames.size(); i++) {
            TreeIterater it = new TreeIterater(reportSet.getReport((String) reportNames.get(i)), false);
            for (Object o; (o = it.next()) != null;) {
                if (o instanceof JetRptParameterField)
                    addParameter(u, ((JetRptParameterField) o).param.get(), used);
                for (Enumeration e = ((JetObject) o).getProperties().elements(); e.hasMoreElements();) {
                    JetProperty p = (JetProperty) e.nextElement();
                    if (p.isChangeByOther())
                        addParameter(u, p.getChangeByObjectName(), used);
                }
            }
        }
        // Only the ParamDescs are returned, in first-met order across the named reports.
        return new java.util.ArrayList(used.values());
    }

    public java.util.Vector getSortParameters(JetRptReportSet reportSet, String reportName) {
        // A null name picks the current report; when the chosen report is null, an empty vector is
        // returned.
        jet.reportset.JetRptReport r = reportName == null ? reportSet.getCurReport() : reportSet.getReport(reportName);
        return r == null ? new java.util.Vector() : r.getSortParameters();
    }
}
