package jet.dataengine.api.dbbuffer;

import jet.dataengine.api.DSException;

/** Stored records of one record model; cursors read and write them. */
public interface JDbBufferData {
    JDbBufferCursor createCursor() throws DSException;

    JDbBufferWriteAbleCursor createWriteAbleCursor() throws DSException;

    /** Drops the records and any file they were cached in. */
    void close() throws DSException;
}
