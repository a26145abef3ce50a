package jet.report;

/** A page footer of a section object: printed at the foot of each page of the section. */
public class JetRptSectionPageFooter extends JetRptPageFooterPanel {
    public JetRptSectionPageFooter() {
        setObjectType(2564);
    }

    public String getInstancePrefix() {
        return "SectionPageFooter";
    }
}
