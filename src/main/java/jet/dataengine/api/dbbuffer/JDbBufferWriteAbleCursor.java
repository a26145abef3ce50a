package jet.dataengine.api.dbbuffer;

import jet.dataengine.api.DSException;

/** A cursor that records are added to, until finish. */
public interface JDbBufferWriteAbleCursor extends JDbBufferCursor {
    /** A cursor on a copy with columns of its own: records are converted into it. */
    int COPY = 1;

    /** COPY, or 0 for a cursor whose records are the source's own. */
    int getType();

    /** Appends the record's values; returns the new record's position. */
    int addRecord(JRecord record) throws DSException;

    /**
     * Takes the record at a position of the source: a cursor on the source's own records has it
     * already; a copy appends it. Returns its position here.
     */
    int addRecord(JRecord record, int position) throws DSException;

    /** No more records come: readers stop waiting. */
    void finish();
}
