package jet.report.tabular;

/** Cells of a tabular that break pages together, over the rows of a vertical tabular they cover. */
public class JetRptRowGroup extends TabularCellGroup {
    public String getInstancePrefix() {
        return "RowGroup";
    }
}
