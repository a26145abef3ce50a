package jet.report.table;

/** The footer of a table group, printed after each group value. */
public class JetRptTableGroupFooter extends JetRptTableRowObject {
    public String getInstancePrefix() {
        return "TableGroupFooter";
    }
}
