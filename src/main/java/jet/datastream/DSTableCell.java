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

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setGridX(int gridX) {
        this.gridX = gridX;
    }

    public void setGridY(int gridY) {
        this.gridY = gridY;
    }

    public void setTocAnchor(String tocAnchor) {
        this.tocAnchor = tocAnchor;
    }
}
