package jet.datastream;

/** A cell of a table row, which may span several columns. */
public class DSTableCell extends DSContainer {

    protected int colSpan = 1;

    public int getColSpan() {
        return colSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }
}
