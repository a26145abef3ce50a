package jet.datastream;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Vector;

/** A cell of a crosstab's grid: its box (units), fill, kind and the fields in it. */
public class CTGridInfo {

    /** Kind of cell: 1 column header, 2 row header, 0 data. */
    public int type;

    public Rectangle bgRect;

    /** Fill of the cell; null for none. */
    public Color fillColor;

    protected int colSpan = 1;
    protected int rowSpan = 1;
    protected final Vector children = new Vector();

    public CTGridInfo(int type, Rectangle bgRect, int colSpan, int rowSpan) {
        this.type = type;
        this.bgRect = bgRect;
        this.colSpan = colSpan;
        this.rowSpan = rowSpan;
    }

    public Vector getChildren() {
        return children;
    }

    public int getColSpan() {
        return colSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }
}
