package jet.report;

/** The header of a banded object: printed once, before its groups and details. */
public class JetRptSectionHeader extends JetRptHeaderPanel {
    public JetRptSectionHeader() {
        setObjectType(2561);
    }

    public String getInstancePrefix() {
        return "SectionHeader";
    }
}
