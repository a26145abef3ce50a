package jet.report;

/** A page footer of a section object: printed at the foot of each page of the section. */
public class JetRptSectionPageFooter extends JetRptFooterPanel {
    public JetRptSectionPageFooter() {
        setObjectType(2566);
    }

    public String getInstancePrefix() {
        return "SectionPageFooter";
    }
}
