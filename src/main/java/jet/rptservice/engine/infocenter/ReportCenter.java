package jet.rptservice.engine.infocenter;

import jet.reportset.JetRptReport;

/** What a set engine knows of one report of its set. */
public class ReportCenter {
    private final JetRptReport report;
    private ReportSetCenter setCenter;
    private final java.util.Hashtable views = new java.util.Hashtable();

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

    /** The center of a view of the report (null for its current view), made on first use. */
    public synchronized ReportViewCenter getReportViewCenter(String viewName) {
        String key = viewName == null ? report.getCurViewName() : viewName;
        ReportViewCenter c = (ReportViewCenter) views.get(key);
        if (c == null)
            views.put(key, c = new ReportViewCenter(this, key));
        return c;
    }

    public JetRptReport getReport() {
        return report;
    }

    public String getRptName() {
        return report.getInstName();
    }
}
