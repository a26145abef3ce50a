package jet.report.table;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.report.JetRptSection;

/**
 * A row of a table, holding its cells. Only a group header is set inline: its cells are laid over
 * the column refXIndex beside the rows of its group (-1: no column).
 */
public class JetRptTableRowObject extends JetRptSection {
    protected JetBoolean inline;
    protected JetNumber refXIndex;

    public JetRptTableRowObject() {
        inline = new JetBoolean(this, "Inline", false);
        refXIndex = new JetNumber(this, "RefXIndex", -1);
        setObjectType(262182);
    }

    public String getInstancePrefix() {
        return "TableRow";
    }

    public void setEditable() {
        bEditable = true;
    }

    public boolean isInline() {
        return inline.get();
    }

    public void setInline(boolean b) {
        inline.set(b);
    }

    public int getRefXIndex() {
        return refXIndex.get();
    }

    public void setRefXIndex(int index) {
        refXIndex.set(index);
    }

    /** Position of the row among its parent's children; -1 without a parent. */
    public int getIndexInChildren() {
        JetContainable parent = getParent();
        return parent == null ? -1 : parent.getChildren().indexOf(this);
    }

    /** The cell of this row with that id, or null. */
    public JetRptTableCell getTableCell(int id) {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof JetRptTableCell
                    && ((JetRptTableCell) children.elementAt(i)).getId() == id)
                return (JetRptTableCell) children.elementAt(i);
        return null;
    }

    /** The table group the row belongs to; null for the table's own header and footer. */
    public JetRptTableGroup getTableGroup() {
        return getParent() instanceof JetRptTableGroup ? (JetRptTableGroup) getParent() : null;
    }

    /** The table the row belongs to, or null. */
    public JetRptNewTable getTable() {
        Object o = getParent();
        while (o != null && !(o instanceof JetRptNewTable))
            o = ((jet.controls.JetObject) o).getParent();
        return (JetRptNewTable) o;
    }
}
