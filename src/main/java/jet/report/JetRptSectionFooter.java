package jet.report;

/** The footer of a banded object: printed once, after its groups and details. */
public class JetRptSectionFooter extends JetRptFooterPanel {
    public JetRptSectionFooter() {
        setObjectType(2562);
    }

    public String getInstancePrefix() {
        return "SectionFooter";
    }
}
