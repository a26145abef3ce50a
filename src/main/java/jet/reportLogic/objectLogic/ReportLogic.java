package jet.reportLogic.objectLogic;

import java.util.List;

import jet.reportset.JetRptReport;

/** Questions about a whole report. */
public interface ReportLogic {
    /** The data sets the report and its containers use, each once, report's own first. */
    List getUsedDataSet(JetRptReport report);
}
