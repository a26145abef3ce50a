package jet.report.table;

import jet.report.JetRptContainer;

/** The columns of a table's grid, left to right. */
public class JetRptTableColGroup extends JetRptContainer {
    public String getInstancePrefix() {
        return "TableColGroup";
    }

    public void setEditable() {
        bEditable = true;
    }

    /** Position of a column in this group; -1 when it is not here. */
    public int getColIndex(JetRptTableColumn column) {
        return getChildren().indexOf(column);
    }
}
