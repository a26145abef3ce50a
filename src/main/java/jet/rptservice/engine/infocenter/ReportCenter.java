package jet.rptservice.engine.infocenter;

import jet.reportset.JetRptReport;

/** What a set engine knows of one report of its set. */
public class ReportCenter {
    private final JetRptReport report;
    private ReportSetCenter setCenter;

    public ReportCenter(JetRptReport report) {
        this.report = report;
    }

    ReportCenter(ReportSetCenter setCenter, JetRptReport report) {
        this(report);
        this.setCenter = setCenter;
    }

    public ReportSetCenter getRptSetCenter() {
        return setCenter;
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
            view = new ReportViewCenter(this, report);
        return new ReportViewCenter[] {view};
    }

    /** The center of a view (null for the current one); null when the report has no view of that name. */
    public ReportViewCenter getReportViewCenter(String viewName) {
        return viewName == null || viewName.equalsIgnoreCase(report.getCurViewName()) ? getReportViewCenters()[0] : null;
    }
}
