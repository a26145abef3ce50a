package jet.reportLogic.objectLogic;

import java.util.ArrayList;
import java.util.List;

import jet.controls.JetObject;
import jet.report.JetRptDataContainer;
import jet.reportset.JetRptReport;
import jet.util.TreeIterater;

class ReportLogicImpl implements ReportLogic {
    public List getUsedDataSet(JetRptReport report) {
        List used = new ArrayList();
        if (report.dataSet.getObject() != null)
            used.add(report.dataSet.getObject());
        TreeIterater it = new TreeIterater(report, false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null)
            if (o instanceof JetRptDataContainer) {
                Object ds = ((JetRptDataContainer) o).dataSet.getObject();
                if (ds != null && !used.contains(ds))
                    used.add(ds);
            }
        return used;
    }
}
