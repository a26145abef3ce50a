package jet.connect;

/**
 * The shape of a row: its column descriptions, and the current record holding one cell per column.
 * A DbBuffer built on the model stores its rows; the current record then reads them by index.
 */
public class DbRecordModel {

    /** The record rows are fetched into and read back through. */
    public Record currentRecord;
    protected final DbColDesc[] colDescs;
    protected final Groupable groupable;
    DbBuffer buffer;

    /** Each description takes its position as column index. */
    public DbRecordModel(DbColDesc[] colDescs, Groupable groupable) {
        this.colDescs = colDescs;
        this.groupable = groupable;
        DbValue[] cells = new DbValue[colDescs.length];
        for (int i = 0; i < colDescs.length; i++) {
            colDescs[i].setColIndex(i);
            cells[i] = DbValue.makeDbValue(colDescs[i]);
        }
        currentRecord = new DbRecord(this, cells);
    }

    public DbColDesc[] getColDescs() {
        return colDescs;
    }
}
