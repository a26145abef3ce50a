package jet.report.table;

/** The footer row of a table, after its groups and details. */
public class JetRptTableFooter extends JetRptTableRowObject {
    public String getInstancePrefix() {
        return "TableFooter";
    }
}
