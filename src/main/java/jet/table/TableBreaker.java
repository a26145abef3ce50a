package jet.table;

import java.util.List;

/**
 * Decides how many rows of a table go into the piece being built. reset starts a piece; rows
 * placed are added; a row the breaker refuses ends the piece (isOpen() turns false), as does setOpen(false).
 */
public abstract class TableBreaker {
    private boolean going = true;

    /** Whether rows may still be placed in this piece. */
    public boolean isOpen() {
        return going;
    }

    public void setOpen(boolean b) {
        going = b;
    }

    /** Starts a piece; space names the room it has, where the breaker measures room. */
    public void reset(Object space) {
        going = true;
    }

    public abstract void addRow(RowInfo row);

    /** Adds the rows of a list; other entries (groups' marks) take no room. */
    public void addRows(List rows) {
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i) instanceof RowInfo)
                addRow((RowInfo) rows.get(i));
    }

    /** Whether the row fits; a row that does not ends the piece. */
    public boolean isAvailable(RowInfo row) {
        if (fits(row))
            return true;
        going = false;
        return false;
    }

    /** Whether the rows of a list fit together, leaving the piece open either way. */
    public abstract boolean isAvailable(List rows);

    protected abstract boolean fits(RowInfo row);
}
