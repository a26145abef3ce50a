package jet.report.table;

/** The header row of a table, before its groups and details. */
public class JetRptTableHeader extends JetRptTableRowObject {
    public String getInstancePrefix() {
        return "TableHeader";
    }
}
