package jet.report;

/**
 * The page of a banded object: its paper and margins, and the page header and footer sections
 * the object prints on each page it covers.
 */
public class JetRptSectionPagePanel extends JetRptPagePanel {
    public String getInstancePrefix() {
        return "SectionPagePanel";
    }
}
