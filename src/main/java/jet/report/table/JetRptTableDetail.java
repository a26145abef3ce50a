package jet.report.table;

/** The detail row of a table or table group, printed for each record. */
public class JetRptTableDetail extends JetRptTableRowObject {
    public String getInstancePrefix() {
        return "TableDetail";
    }
}
