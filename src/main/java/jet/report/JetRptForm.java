package jet.report;

/** A form: a data container whose fields take input in an interactive result. */
public class JetRptForm extends JetRptDataContainer {
    public String getInstancePrefix() {
        return "Form";
    }
}
