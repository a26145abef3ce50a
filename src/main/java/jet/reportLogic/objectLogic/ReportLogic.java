package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Vector;

import jet.report.JetRptSubReport;

import jet.reportset.JetRptReport;

/** Questions about a whole report. */
public interface ReportLogic {
    /** The data sets the report and its containers use, each once, report's own first. */
    List getUsedDataSet(JetRptReport report);

    /** Whether the report keeps page access lists (a group of it has page security). */
    boolean isSecurity(JetRptReport report);

    /** Whether the report applies page-level security. */
    boolean hasPageLevelSecurity(JetRptReport report);

    /** Copies of the bursting schemas of the report (with their names), which outlive the report. */
    Vector getBurstingSchemas(JetRptReport report);

    /** The sub-reports of the report, in tree order. */
    List getAllSubReport(JetRptReport report);

    /** The report a sub-report runs (of its own set, or of the report set file it names); null when it cannot be read. */
    JetRptReport getSubOrLinkReport(JetRptSubReport sub);

    /** Whether a data set of a sub-report of the report filters its records by record-level security. */
    boolean hasRecSecInSubReport(JetRptReport report);
}
