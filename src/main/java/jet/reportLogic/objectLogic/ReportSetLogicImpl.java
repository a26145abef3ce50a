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
                if (p.isChangeByOther())
                    addParameter(u, p.getChangeByObjectName(), used);
            }
        }
        return used;
    }

    private static void addParameter(JetUUniverse u, String name, Map used) {
        JetUResourceEntity e = u.getMaterialByName("", name);
        if (e instanceof JetUParameter && !used.containsKey(e.getResourceName()))
            used.put(e.getResourceName(), ((JetUParameter) e).getParamDesc());
    }
}
