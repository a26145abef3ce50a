package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.reportset.JetRptReport;

/** Questions about the pages of a report. */
public interface PageLogic {
    /** The report's page panels, in order (those of banded objects left out). */
    Vector getPagePanels(JetRptReport report);
}
