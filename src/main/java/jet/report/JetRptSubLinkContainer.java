package jet.report;

/** Groups the links of a sub-report. */
public class JetRptSubLinkContainer extends JetRptContainer {
}
