package jet.report;

/**
 * The body of a report page: the data container between the page's header and footer that holds
 * the report's components (banded objects, tables, crosstabs, charts, sub-reports). Its result is
 * the body of each page (type 262177); it takes the report's data set unless it names another.
 */
public class JetRptReportBody extends JetRptDataContainer {
    public JetRptReportBody() {
        setObjectType(262177);
    }

    public String getInstancePrefix() {
        return "ReportBody";
    }
}
