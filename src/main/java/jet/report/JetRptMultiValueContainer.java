package jet.report;

/** A container that shows a field once for each of several values (a multi-valued parameter or cell). */
public class JetRptMultiValueContainer extends JetRptDataContainer {
    public String getInstancePrefix() {
        return "MultiValueContainer";
    }
}
