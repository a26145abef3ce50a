package jet.report.table;

import java.util.Vector;

import jet.report.JetRptContainer;

/** The last child of a table: its row group and its column group, which holds the columns. */
public class JetRptTableGrid extends JetRptContainer {
    public String getInstancePrefix() {
        return "TableGrid";
    }

    public void setEditable() {
        bEditable = true;
    }

    /** The column group, or null. */
    public JetRptTableColGroup getTableColGroup() {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof JetRptTableColGroup)
                return (JetRptTableColGroup) children.elementAt(i);
        return null;
    }

    public int getTableColumnNum() {
        JetRptTableColGroup cols = getTableColGroup();
        return cols == null ? 0 : cols.getChildren().size();
    }

    public JetRptTableColumn getTableColumn(int index) {
        return (JetRptTableColumn) getTableColGroup().getChildren().elementAt(index);
    }
}
