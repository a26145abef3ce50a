package jet.report.table;

import jet.report.JetRptContainer;

/** The columns of a table, left to right. */
public class JetRptTableColGroup extends JetRptContainer {
    /** The position of a column, or -1. */
    public int getColIndex(JetRptTableColumn column) {
        return getChildren().indexOf(column);
    }
}
