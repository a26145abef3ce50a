package jet.report;

/**
 * The page of a section object: its paper and margins, and the bands it lays out (page headers
 * and footers, groups and details).
 */
public class JetRptSectionPagePanel extends JetRptPagePanel {
    public String getInstancePrefix() {
        return "SectionPage";
    }
}
