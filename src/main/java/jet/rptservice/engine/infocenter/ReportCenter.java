package jet.rptservice.engine.infocenter;

import jet.reportset.JetRptReport;

/** What a set engine knows of one report of its set. */
public class ReportCenter {
    private final JetRptReport report;

    public ReportCenter(JetRptReport report) {
        this.report = report;
    }

    public JetRptReport getReport() {
        return report;
    }

    public String getRptName() {
        return report.getInstName();
    }
}
