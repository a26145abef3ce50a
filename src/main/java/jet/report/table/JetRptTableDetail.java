package jet.report.table;

/** A detail row of a table: one for each record. */
public class JetRptTableDetail extends JetRptTableRowObject {
    public String getInstancePrefix() {
        return "TableDetail";
    }
}
