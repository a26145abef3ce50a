package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.report.JetRptPagePanel;
import jet.report.JetRptSectionPagePanel;
import jet.reportset.JetRptReport;

class PageLogicImpl implements PageLogic {
    public Vector getPagePanels(JetRptReport report) {
        Vector v = new Vector();
        Vector children = report.getChildren();
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof JetRptPagePanel && !(children.elementAt(i) instanceof JetRptSectionPagePanel))
                v.add(children.elementAt(i));
        return v;
    }
}
