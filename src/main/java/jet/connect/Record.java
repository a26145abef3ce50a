package jet.connect;

/**
 * One row of a record model: a cell per column, and the index of the stored row the cells show.
 * The cells stay the same objects for the record's life; moving the record to another row loads
 * that row's values into them, so whoever holds a cell sees the current row.
 */
public abstract class Record {

    protected final DbValue[] cells;
    protected int recordIndex = -1;

    protected Record(DbValue[] cells) {
        this.cells = cells;
    }

    public DbValue[] getValueArray() {
        return cells;
    }

    public DbValue getCell(int index) {
        return cells[index];
    }

    /** The cell of the named column, names compared ignoring case; null when there is none. */
    public DbValue getCell(String name) {
        for (int i = 0; i < cells.length; i++)
            if (name.equalsIgnoreCase(cells[i].getColDesc().getColName()))
                return cells[i];
        return null;
    }

    public int getRecordIndex() {
        return recordIndex;
    }

    /** Moves the record to a stored row; refresh loads it. */
    public void setRecordIndex(int index) {
        recordIndex = index;
    }

    /**
     * Loads the values of the row at the record index into the cells. With bWait, a row that is
     * still being fetched is waited for; otherwise, or past the last row, the cells become null.
     */
    public abstract void refresh(boolean bWait);
}
