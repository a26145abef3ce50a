package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.connect.Record;

/**
 * A record of the data engine: a row of a record model, addressed by its position in a cursor.
 * Positions start at 1 (0 is before the first record); the record index is the position.
 */
public abstract class JRecord extends Record {

    protected JRecord(DbValue[] cells) {
        super(cells);
    }

    /** The model whose rows this record shows. */
    public abstract JRecordModel getRecordModel();

    /**
     * The cell of a column: the one at the column's index when its name matches there, else the
     * one of its name. A column the record does not have is refused.
     */
    public DbValue getCell(DbColDesc desc) {
        int i = desc.getColIndex();
        if (i >= 0 && i < cells.length && eq(desc.getColName(), cells[i].getColDesc().getColName()))
            return cells[i];
        DbValue v = desc.getColName() == null ? null : getCell(desc.getColName());
        if (v == null)
            throw new IllegalArgumentException(String.valueOf(desc.getColName()));
        return v;
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public int getPosition() {
        return recordIndex;
    }

    public void setPosition(int position) {
        recordIndex = position;
    }

    /** Loads the row at the record's position, waiting for it while it is being fetched. */
    public void refresh() {
        refresh(true);
    }
}
