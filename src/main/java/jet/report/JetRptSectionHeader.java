package jet.report;

/** The header of a section object: printed once, before its page of bands. */
public class JetRptSectionHeader extends JetRptHeaderPanel {
    public JetRptSectionHeader() {
        setObjectType(2561);
    }

    public String getInstancePrefix() {
        return "SectionHeader";
    }
}
