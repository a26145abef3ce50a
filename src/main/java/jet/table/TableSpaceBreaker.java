package jet.table;

import java.util.List;

/**
 * A breaker that measures rows against the room of the piece: what its rows take may not pass
 * it. Rows carried to the top of a new piece fit only with room left for a row like the table's
 * first, or the piece would show nothing new.
 */
abstract class TableSpaceBreaker extends TableBreaker {
    private int room;
    private int used;
    protected int firstRow;

    public void reset(Object space) {
        super.reset(space);
        room = ((Integer) space).intValue();
        used = 0;
    }

    public void addRow(RowInfo row) {
        used += extent(row);
    }

    protected boolean fits(RowInfo row) {
        return used + extent(row) <= room;
    }

    public boolean isAvailable(List rows) {
        int need = 0;
        boolean any = false;
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i) instanceof RowInfo) {
                need += extent((RowInfo) rows.get(i));
                any = true;
            }
        return used + (any ? need + firstRow : 0) <= room;
    }

    /** The room the row takes. */
    protected abstract int extent(RowInfo row);
}
