package jet.table;

import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * Reads the records of a table's rows from the table's group tree, and notes the first record
 * each piece of the table shows.
 */
public class TableDataOperator {
    private int beginRecIdx = -1;

    /** Starts a piece (on the given page): the next record read is its first. */
    public void startPiece(int page) {
        beginRecIdx = -1;
    }

    /**
     * The record of a row: the index-th record of the group (-1: its first), or its last one.
     * Each call gives a record of its own.
     */
    public JRecord readRecord(Group group, int index, int branch, boolean last) {
        JRecord r;
        if (last)
            r = group.peekLastRecord(branch);
        else if (index <= 0)
            r = group.peekFirstRecord(branch);
        else {
            r = group.getDbBufferData().createRecord();
            r.setPosition(group.getFirstPosition() + index);
            r.refresh(true);
        }
        if (r != null && beginRecIdx < 0)
            beginRecIdx = r.getRecordIndex();
        return r;
    }

    /** Index of the first record of the current piece; -1 before one is read. */
    public int getBeginRecIdx() {
        return beginRecIdx;
    }
}
