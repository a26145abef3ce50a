package jet.datastream;

/** A cell of a table row, which may span several columns. */
public class DSTableCell extends DSContainer {

    protected int colSpan = 1;

    /** A cell starts at its row's corner until it is placed. */
    public DSTableCell() {
        x = 0;
        y = 0;
    }

    public int getColSpan() {
        return colSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    protected int rowSpan = 1;
    protected int gridX;
    protected int gridY;
    protected String tocAnchor;

    /** Rows the cell spans (an inline header spans the rows of its group). */
    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    /** The column of the table's grid the cell starts in. */
    public int getGridX() {
        return gridX;
    }

    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    /** The row of this piece of the table the cell is in. */
    public int getGridY() {
        return gridY;
    }

    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    /** The anchor of the table-of-contents entry the cell is the target of; null for none. */
    public String getTocAnchor() {
        return tocAnchor;
    }

    public void setTocAnchor(String tocAnchor) {
        this.tocAnchor = tocAnchor;
    }
}
