package jet.reportLogic.objectLogic;

import jet.report.JetRptCTCrossTab;

/** Crosstabs. */
public interface CrosstabLogic {
    /** Whether a crosstab has no fields yet: no headers and no cells to show. */
    boolean isBlankStructureCrosstab(JetRptCTCrossTab crossTab);
}
