package jet.reportLogic.objectLogic;

import java.util.Map;

import jet.reportset.JetRptReportSet;

/** Questions about a report set. */
public interface ReportSetLogic {
    /**
     * Parameter name to ParamDesc of the catalog parameters the reports use, by parameter fields
     * or as the driving object of a property, in the order first met.
     */
    Map getUsedParameters(JetRptReportSet reportSet);
}
