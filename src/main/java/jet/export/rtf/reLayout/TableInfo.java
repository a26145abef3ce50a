/*
 * Stores a laid-out table as a list of rows, each row a list of slots. addRow appends rows in
 * order, and lookups outside the stored range throw IndexOutOfBoundsException.
 */
package jet.export.rtf.reLayout;

import java.util.ArrayList;
import java.util.List;

/** A table laid out for RTF: rows of slots. */
public class TableInfo {

    private final List rows = new ArrayList();

    void addRow(List slots) {
        rows.add(slots);
    }

    public int getRowNumber() {
        return rows.size();
    }

    public int getColNum(int row) {
        // Rows can hold different numbers of slots, so the column count is given per row.
        return ((List) rows.get(row)).size();
    }

    public ObjectRect getCell(int row, int col) {
        return (ObjectRect) ((List) rows.get(row)).get(col);
    }
}
