package jet.dataengine.api.dbbuffer;

import jet.dataengine.api.DSException;

/**
 * A cursor over the records of a buffer. Positions start at 1; beforeFirst goes to 0 and next
 * moves on while there is a record.
 */
public interface JDbBufferCursor {
    JRecordModel getRecordModel();

    /** A new record of the model, at no position yet. */
    JRecord createRecord();

    void beforeFirst();

    /** Moves to the next record; false past the last one (waiting while records are fetched). */
    boolean next() throws DSException;

    int getPosition();

    /** The number of records, once all are fetched. */
    int size() throws DSException;

    /** The number of records stored so far. */
    int getCurrentEnd();

    /** 0 when there are records, 2 when the fetch ended with none, 1 while it is not known yet. */
    int isNoRecord();

    /** Ends the cursor (a cursor of its own records drops them). */
    void close() throws DSException;
}
