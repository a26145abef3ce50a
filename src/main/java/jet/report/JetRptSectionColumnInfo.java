package jet.report;

/**
 * The columns of a banded object (JetRptColumn children, left to right): each column names the
 * objects in it, so a hidden column takes its objects out and moves the later columns left.
 */
public class JetRptSectionColumnInfo extends JetRptContainer {
    public String getInstancePrefix() {
        return "SectionColumnInfo";
    }
}
