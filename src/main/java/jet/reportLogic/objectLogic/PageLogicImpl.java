/*
 * Answers page panel queries by asking the report for its children of the page panel class.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.report.JetRptPagePanel;
import jet.reportset.JetRptReport;

class PageLogicImpl implements PageLogic {
    public Vector getPagePanels(JetRptReport report) {
        return report.childrenOf(JetRptPagePanel.class);
    }
}
