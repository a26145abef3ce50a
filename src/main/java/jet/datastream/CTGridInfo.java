package jet.datastream;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A cell of a crosstab's grid: its box (units), fill, kind, its position in the grid and the
 * fields in it.
 */
public class CTGridInfo {

    /** Kind of cell: 1 column header, 2 row header, 3 body, 0 corner. */
    public int type;

    public Rectangle bgRect;

    /** Fill of the cell; null for none. */
    public Color fillColor;

    /** Column and row of the cell in the crosstab's grid. */
    public int xCoord;
    public int yCoord;

    protected int colSpan = 1;
    protected int rowSpan = 1;
    protected Vector children = new Vector();
    protected boolean emptyAggGrid;

    public CTGridInfo() {
    }

    public CTGridInfo(int type, Rectangle bgRect, int colSpan, int rowSpan) {
        this.type = type;
        this.bgRect = bgRect;
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
    }

    public Vector getChildren() {
        return children;
    }

    /** Puts the field in this cell; null is passed over. */
    public void add(DSCTField field) {
        if (field != null) {
            children.addElement(field);
            field.setParentGridInfo(this);
        }
    }

    /** Replaces the field at index. */
    public void setChild(int index, DSCTField field) {
        children.setElementAt(field, index);
        field.setParentGridInfo(this);
    }

    /** Makes the field the only one of this cell. */
    public void resetChild(DSCTField field) {
        children = new Vector();
        add(field);
    }

    /** Takes the list as the cell's fields, and becomes the cell of each. */
    public void setChildList(Vector list) {
        children = list;
        for (int i = 0; i < list.size(); i++) {
            if (list.elementAt(i) instanceof DSCTField)
                ((DSCTField) list.elementAt(i)).setParentGridInfo(this);
        }
    }

    public int getColSpan() {
        return colSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    /** True for a body cell that holds no aggregate value. */
    public boolean isEmptyAggGrid() {
        return emptyAggGrid;
    }

    public void setEmptyAggGrid(boolean empty) {
        emptyAggGrid = empty;
    }

    /** A copy with its own box and its own list of the same fields. */
    public CTGridInfo duplicate() {
        CTGridInfo info = new CTGridInfo(type, bgRect == null ? null : new Rectangle(bgRect), colSpan, rowSpan);
        info.fillColor = fillColor;
        info.xCoord = xCoord;
        info.yCoord = yCoord;
        info.emptyAggGrid = emptyAggGrid;
        info.children = (Vector) children.clone();
        return info;
    }
}
