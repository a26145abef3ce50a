package jet.dataengine.api.dbbuffer;

import jet.connect.DbArray;
import jet.connect.DbBuffer;
import jet.connect.DbColDesc;
import jet.connect.DbRecordModel;
import jet.connect.DbValue;
import jet.connect.Groupable;
import jet.connect.Record;

/**
 * Records of one model kept in a jet.connect.DbBuffer. Rows are added through a write-able
 * cursor (or add) and read through cursors and records by position (1 is the first row).
 */
public class DbBufferData implements JDbBufferData {
    final Model model;
    final DbBuffer buffer;
    boolean finished;

    /** The model of the buffer's records. */
    class Model extends DbRecordModel implements JRecordModel {
        Model(DbColDesc[] descs, Groupable groupable) {
            super(descs, groupable);
        }

        public Groupable getGroupable() {
            return groupable;
        }

        /** Buffers of parallel branches are JParallelDbBuffer's; this one is not. */
        public boolean isParallel() {
            return false;
        }
    }

    /** A record reading the buffer's row at its position. */
    class BufferRecord extends JRecord {
        BufferRecord(DbValue[] cells) {
            super(cells);
        }

        public JRecordModel getRecordModel() {
            return model;
        }

        public void refresh(boolean bWait) {
            buffer.load(recordIndex - 1, cells, bWait);
        }
    }

    /**
     * @param cacheFile whether full blocks beyond memBlocks go to a temporary file
     */
    public DbBufferData(RecordModelInfo info, int blockSize, int memBlocks, boolean cacheFile) {
        DbColDesc[] descs = new DbColDesc[info.getColDescs().length];
        for (int i = 0; i < descs.length; i++)
            descs[i] = new DbColDesc(info.getColDescs()[i]);
        model = new Model(descs, info.getGroupable());
        buffer = new DbBuffer(cacheFile, model, 0, blockSize, memBlocks);
    }

    public JRecordModel getRecordModel() {
        return model;
    }

    /** A new record of the model. */
    public JRecord createRecord() {
        DbValue[] cells = new DbValue[model.getColDescs().length];
        for (int i = 0; i < cells.length; i++)
            cells[i] = DbValue.makeDbValue(model.getColDescs()[i]);
        return new BufferRecord(cells);
    }

    /** Appends a row of raw values (in column order); returns its position. */
    public int add(Object[] row) {
        Record r = model.currentRecord;
        DbValue[] cells = r.getValueArray();
        try {
            for (int i = 0; i < cells.length; i++)
                cells[i].setObject(i < row.length ? row[i] : null);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        synchronized (buffer) {
            buffer.addRecord(r);
            return buffer.getCurrentEnd();
        }
    }

    /** The row at a position as raw values. */
    public Object[] get(int position) {
        JRecord r = createRecord();
        r.setPosition(position);
        r.refresh(true);
        Object[] row = new Object[r.getValueArray().length];
        for (int i = 0; i < row.length; i++)
            row[i] = raw(r.getCell(i));
        return row;
    }

    public int size() {
        return buffer.getCurrentEnd();
    }

    public void finish() {
        finished = true;
        buffer.finish();
    }

    public JDbBufferCursor createCursor() {
        return new BufferCursor(this, 0);
    }

    public JDbBufferWriteAbleCursor createWriteAbleCursor() {
        return new BufferCursor(this, JDbBufferWriteAbleCursor.COPY);
    }

    public void close() {
        buffer.close();
    }

    /** The value of a cell as a buffer stores it: null, an array's elements, or getValue. */
    public static Object raw(DbValue v) {
        return v == null || v.isNull() ? null : v instanceof DbArray ? ((DbArray) v).get() : v.getValue();
    }
}
