package jet.report;

/** The page footer of a banded object: printed at the bottom of each page the object covers. */
public class JetRptSectionPageFooter extends JetRptPageFooterPanel {
    public JetRptSectionPageFooter() {
        setObjectType(2564);
    }

    public String getInstancePrefix() {
        return "SectionPageFooter";
    }
}
