package jet.rptservice.engine.infocenter;

import jet.reportset.JetRptReport;

/** What a set engine knows of a view of a report: the view (the report itself) and its style group. */
public class ReportViewCenter {
    private final ReportCenter reportCenter;
    private final String viewName;
    private String styleGroup;

    public ReportViewCenter(ReportCenter reportCenter, String viewName) {
        this.reportCenter = reportCenter;
        this.viewName = viewName;
    }

    public ReportCenter getRptCenter() {
        return reportCenter;
    }

    public String getViewName() {
        return viewName;
    }

    /** The report the view shows (a report is its one view). */
    public JetRptReport getReportView() {
        return reportCenter.getReport();
    }

    /** The style group the view is laid out with; null for the report's own styles. */
    public String getStyleGroup() {
        return styleGroup;
    }

    public void setStyleGroup(String styleGroup) {
        this.styleGroup = styleGroup;
    }
}
