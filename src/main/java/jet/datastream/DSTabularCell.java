package jet.datastream;

/** A cell of a tabular grid (type 47). */
public class DSTabularCell extends DSContainer {
    protected String recID;

    /** Id of the record the fields inside read when the box takes its own data; null for none. */
    public String getRecID() {
        return recID;
    }

    protected int rowIndex;
    protected int columnIndex;
    protected int rowSpan = 1;
    protected int columnSpan = 1;

    /** The grid row the cell starts in, counted from this piece of the tabular. */
    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    protected java.util.Hashtable compLevelValues;

    /** Values of the cell's formulas computed for it (name to DbValue); null for none. */
    public java.util.Hashtable getAllCompLevelValues() {
        return compLevelValues;
    }

    public void setAllCompLevelValues(java.util.Hashtable values) {
        compLevelValues = values;
    }
}
