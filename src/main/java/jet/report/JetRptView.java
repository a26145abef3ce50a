package jet.report;

/**
 * The view of a report: a report runs as its one view, which bears the report's name and display
 * name; the view set of a report is that one view.
 */
public class JetRptView extends JetRptObject {
    public JetRptView(JetRptReportPanel report) {
        setInstNameDirectly(report.getInstName());
        displayName.set(report.getDisplayName());
    }

    /** Names of the views of the report: its one view. */
    public String[] getAllViewNames() {
        return new String[] {getInstName()};
    }
}
