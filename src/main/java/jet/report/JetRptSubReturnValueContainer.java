package jet.report;

/** Groups the return values of a sub-report. */
public class JetRptSubReturnValueContainer extends JetRptContainer {
}
