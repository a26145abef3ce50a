package jet.report.table;

/** A footer row of a table group. */
public class JetRptTableGroupFooter extends JetRptTableRowObject {
    public String getInstancePrefix() {
        return "GroupFooter";
    }
}
