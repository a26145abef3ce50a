package jet.report;

/** The footer of a section object: printed once, after its page of bands. */
public class JetRptSectionFooter extends JetRptFooterPanel {
    public JetRptSectionFooter() {
        setObjectType(2562);
    }

    public String getInstancePrefix() {
        return "SectionFooter";
    }
}
