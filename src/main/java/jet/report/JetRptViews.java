package jet.report;

/** The views of a report. */
public class JetRptViews extends JetRptContainer {
}
