package jet.report.tabular;

/** Cells of a tabular that break pages together, over the columns of a horizontal tabular they cover. */
public class JetRptColumnGroup extends TabularCellGroup {
    public String getInstancePrefix() {
        return "ColumnGroup";
    }
}
