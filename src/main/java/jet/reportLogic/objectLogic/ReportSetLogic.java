package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

/** Questions about a report set. */
public interface ReportSetLogic {
    /**
     * Parameter name to ParamDesc of the catalog parameters the reports use, by parameter fields
     * or as the driving object of a property, in the order first met.
     */
    Map getUsedParameters(JetRptReportSet reportSet);

    /** The data containers of a report, in tree order. */
    Vector getDataContainers(JetRptReport report);

    /** The ParamDescs of the catalog parameters the named reports use, each once. */
    List getParameters(JetRptReportSet reportSet, List reportNames);

    /**
     * The order parameters are asked in: the sort parameters of the current report, or of the
     * named report when reportName is given.
     */
    Vector getSortParameters(JetRptReportSet reportSet, String reportName);
}
