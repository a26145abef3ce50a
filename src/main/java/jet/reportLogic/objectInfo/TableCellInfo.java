package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * How the cells of some rows of a table should look: for the cell whose top left corner stands at
 * (x, y), the columns it spans, its properties and the objects it holds.
 */
public class TableCellInfo {
    private final Vector rows;
    private final Hashtable cells = new Hashtable();

    /** rows: the table rows the infos describe. */
    public TableCellInfo(Vector rows) {
        this.rows = rows;
    }

    /** Describes the cell at (x, y): colNum columns wide, with props and objs (null: leave as is). */
    public void putCell(int x, int y, int colNum, Hashtable props, Vector objs) {
        cells.put(x + "," + y, new Object[] { Integer.valueOf(colNum), props, objs });
    }

    private Object[] cell(int x, int y) {
        return (Object[]) cells.get(x + "," + y);
    }

    /** The columns the cell at (x, y) spans; 1 when it is not described. */
    public int getCellClmNum(int x, int y) {
        Object[] c = cell(x, y);
        return c == null ? 1 : ((Integer) c[0]).intValue();
    }

    public Hashtable getCellProperties(int x, int y) {
        Object[] c = cell(x, y);
        return c == null ? null : (Hashtable) c[1];
    }

    public Vector getObjsInCell(int x, int y) {
        Object[] c = cell(x, y);
        return c == null ? null : (Vector) c[2];
    }

    public boolean containRow(Object row) {
        return rows.contains(row);
    }
}
