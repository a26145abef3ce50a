package jet.connect;

/**
 * The record of a DbRecordModel: its cells are filled directly by whoever fetches rows, or loaded
 * from the model's buffer by index.
 */
public class DbRecord extends Record {

    protected final DbRecordModel model;

    DbRecord(DbRecordModel model, DbValue[] cells) {
        super(cells);
        this.model = model;
    }

    /** Without a buffer there is nothing stored to load, and the cells keep their values. */
    public void refresh(boolean bWait) {
        if (model.buffer != null)
            model.buffer.load(recordIndex, cells, bWait);
    }
}
