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

    private ReportViewCenter view;

    /** The centers of the report's views: the report is its one view. */
    public ReportViewCenter[] getReportViewCenters() {
        if (view == null)
            view = new ReportViewCenter(report);
        return new ReportViewCenter[] {view};
    }

    /** The center of a view (null for the current one); null when the report has no view of that name. */
    public ReportViewCenter getReportViewCenter(String viewName) {
        return viewName == null || viewName.equalsIgnoreCase(report.getCurViewName()) ? getReportViewCenters()[0] : null;
    }
}
