package jet.table;

import java.util.List;

/**
 * Counts rows instead of measuring them, for logic pages: reset gives the number of rows a piece
 * takes, -1 for no limit.
 */
public class TableRowCountBreaker extends TableBreaker {
    private int limit = -1;
    private int count;

    public void reset(Object space) {
        super.reset(space);
        limit = space == null ? -1 : ((Integer) space).intValue();
        count = 0;
    }

    public void addRow(RowInfo row) {
        if (row.H != null)
            count++;
    }

    protected boolean fits(RowInfo row) {
        return limit < 0 || count < limit;
    }

    public boolean isAvailable(List rows) {
        int n = 0;
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i) instanceof RowInfo)
                n++;
        return limit < 0 || count + n <= limit;
    }
}
