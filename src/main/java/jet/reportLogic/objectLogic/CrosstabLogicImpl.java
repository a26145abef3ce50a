/*
 * A crosstab counts as blank unless some JetRptField appears in its object tree. The tree is
 * walked with TreeIterater, stopping at the first field found.
 */
package jet.reportLogic.objectLogic;

import jet.controls.JetObject;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptField;
import jet.util.TreeIterater;

class CrosstabLogicImpl implements CrosstabLogic {
    public boolean isBlankStructureCrosstab(JetRptCTCrossTab crossTab) {
        TreeIterater it = new TreeIterater(crossTab, false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null)
            if (o instanceof JetRptField)
                return false;
        return true;
    }
}
