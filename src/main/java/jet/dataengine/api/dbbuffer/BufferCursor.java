/*
 * Reads and extends one DbBufferData: next steps a 1-based position through its rows, waiting on
 * the shared buffer, while a write-able cursor appends converted rows and finish marks the end for
 * readers.
 */
package jet.dataengine.api.dbbuffer;

import jet.connect.DbValue;
import jet.dataengine.api.DSException;

/** A cursor over a DbBufferData; a write-able one also appends records to it. */
public class BufferCursor implements JDbBufferWriteAbleCursor {
    private final DbBufferData data;
    private final int type;
    private int position;

    BufferCursor(DbBufferData data, int type) {
        this.data = data;
        this.type = type;
    }

    public JRecordModel getRecordModel() {
        return data.model;
    }

    public JRecord createRecord() {
        return data.createRecord();
    }

    public void beforeFirst() {
        position = 0;
    }

    public boolean next() {
        // Lets the buffer block for the row after position before checking size; at position 3 of
        // 3 finished rows, next returns false.
        data.buffer.await(position);
        if (position >= data.size())
            return false;
        position++;
        return true;
    }

    public int getPosition() {
        return position;
    }

    public int size() {
        // Waits on the whole buffer before counting, unlike getCurrentEnd, which counts only the
        // rows stored so far.
        data.buffer.await(Integer.MAX_VALUE);
        return data.size();
    }

    public int getCurrentEnd() {
        return data.size();
    }

    public int isNoRecord() {
        return data.size() > 0 ? 0 : data.finished ? 2 : 1;
    }

    public void close() {
        // Only a COPY cursor owns its data, so closing a type-0 cursor leaves the rows to other
        // readers.
        if (type == COPY)
            data.close();
    }

    public int getType() {
        return type;
    }

    public int addRecord(JRecord record) throws DSException {
        DbValue[] cells = record.getValueArray();
        Object[] row = new Object[cells.length];
        for (int i = 0; i < row.length; i++)
            row[i] = DbBufferData.raw(cells[i]);
        try {
            return data.add(row);
        } catch (IllegalArgumentException e) {
            throw new DSException(DSException.BAD_VALUE, new Object[] {e.getMessage()});
        }
    }

    public int addRecord(JRecord record, int position) throws DSException {
        // A type-0 cursor shares the source's rows, so an in-range position is already present and
        // is returned unchanged; anything else is appended.
        if (type == 0 && position >= 1 && position <= data.size())
            return position;
        return addRecord(record);
    }

    public void finish() {
        data.finish();
    }
}
