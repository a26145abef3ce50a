package jet.report;

/** A value a sub-report returns to a column of its main report. */
public class JetRptSubReturnValue extends JetRptSubLink {
    public String getInstancePrefix() {
        return "SubReturnValue";
    }
}
