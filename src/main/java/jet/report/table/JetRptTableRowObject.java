package jet.report.table;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.report.JetRptSection;

/**
 * A row of a table: a band whose cells are its children. An inline row (a group header laid out
 * beside the detail rows) stands in a column of its own, RefXIndex; it is no row of the grid.
 */
public abstract class JetRptTableRowObject extends JetRptSection {
    public JetBoolean inline;
    public JetNumber refXIndex;

    public JetRptTableRowObject() {
        inline = new JetBoolean(this, "Inline", false);
        refXIndex = new JetNumber(this, "RefXIndex", -1);
    }

    public boolean isInline() {
        return inline.get();
    }

    public void setInline(boolean b) {
        inline.set(b);
    }

    /** The column an inline row stands in, or -1. */
    public int getRefXIndex() {
        return refXIndex.get();
    }

    public void setRefXIndex(int index) {
        refXIndex.set(index);
    }

    /** The table group holding the row, or null for a row of the table itself. */
    public JetRptTableGroup getTableGroup() {
        return getParent() instanceof JetRptTableGroup ? (JetRptTableGroup) getParent() : null;
    }

    /** The cell of an id among the row's cells, or null. */
    public JetRptTableCell getTableCell(int id) {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof JetRptTableCell && ((JetRptTableCell) children.elementAt(i)).getId() == id)
                return (JetRptTableCell) children.elementAt(i);
        return null;
    }
}
