package jet.report.table;

/** The footer of a table, printed once after its rows. */
public class JetRptTableFooter extends JetRptTableRowObject {
    public String getInstancePrefix() {
        return "TableFooter";
    }
}
