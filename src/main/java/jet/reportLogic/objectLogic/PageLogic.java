package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.reportset.JetRptReport;

/** The pages of reports. */
public interface PageLogic {
    /** The page panels of a report, in order. */
    Vector getPagePanels(JetRptReport report);
}
