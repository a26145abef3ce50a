package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSection;
import jet.reportset.JetRptReport;

class DataContainerLogicImpl implements DataContainerLogic {
    public JetRptDataContainer getDataContainer(JetObject obj, boolean bound) {
        for (Object o = obj.getParent(); o instanceof JetObject; o = ((JetObject) o).getParent())
            if (o instanceof JetRptDataContainer) {
                JetRptDataContainer c = (JetRptDataContainer) o;
                if (!bound || c.dataSet.getObject() != null || !c.dataInherit.get())
                    return c;
            }
        return null;
    }

    public JetRptDataContainer getBindDataContainer(JRObjectTemplate obj) {
        return getDataContainer(obj, true);
    }

    public Object getUsedDataSet(JetRptDataContainer container) {
        for (JetRptDataContainer c = container; c != null; c = getDataContainer(c, false)) {
            Object ds = c.dataSet.getObject();
            if (ds != null)
                return ds;
            if (!c.dataInherit.get())
                return null;
        }
        JetRptReport report = container == null ? null : JetRptReport.getReport(container);
        return report == null ? null : report.dataSet.getObject();
    }

    public Vector getUsedMappingNames(JetRptSection section, boolean deep, boolean upperCase) {
        Vector names = new Vector();
        collect(section, deep, upperCase, names);
        return names;
    }

    private void collect(JetContainable c, boolean deep, boolean upperCase, Vector names) {
        Vector children = c.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            Object o = children.elementAt(i);
            if (o instanceof JetRptDBField) {
                String n = ((JetRptDBField) o).columnName.get();
                if (upperCase)
                    n = n.toUpperCase();
                if (n.length() > 0 && !names.contains(n))
                    names.add(n);
            }
            if (deep && o instanceof JetContainable)
                collect((JetContainable) o, deep, upperCase, names);
        }
    }
}
