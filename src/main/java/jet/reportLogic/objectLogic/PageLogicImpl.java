package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.report.JetRptPagePanel;
import jet.reportset.JetRptReport;

class PageLogicImpl implements PageLogic {
    public Vector getPagePanels(JetRptReport report) {
        Vector pages = new Vector();
        Vector children = report.getChildren();
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof JetRptPagePanel)
                pages.add(children.elementAt(i));
        return pages;
    }
}
