/*
 * Expands a crosstab's grid rows into slots keyed by row and column index, with one CTCell for
 * each slot a grid cell covers. manageLayout must run before getRows, and it rebuilds the rows
 * from scratch on each call. row creates rows on demand, so a cell spanning down can fill rows
 * that the outer loop has not reached yet.
 */
package jet.export.rtf;

import java.util.Hashtable;
import java.util.List;

import jet.datastream.CTGridInfo;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;

/**
 * Lays a crosstab's grid out as RTF table rows: each grid cell fills rowSpan x colSpan slots,
 * and the slot width and height are the cell's share of its box (units).
 */
class CTLayoutManager {

    private final DSCrossTab crossTab;
    /**
     * Maps each row index to its CrossTableRow; only manageLayout fills it.
     */
    private final Hashtable rows = new Hashtable();

    CTLayoutManager(DSCrossTab crossTab) {
        this.crossTab = crossTab;
    }

    void manageLayout() {
        rows.clear();
        List grid = crossTab.getGridInfos();
        for (int r = 0; r < grid.size(); r++) {
            List cells = (List) grid.get(r);
            int col = 0;
            for (int c = 0; c < cells.size(); c++) {
                CTGridInfo info = (CTGridInfo) cells.get(c);
                // Skips columns already taken by cells that span down from earlier rows, so each
                // cell lands in the next free column.
                while (row(r).getCells().containsKey(Integer.valueOf(col))) {
                    col++;
                }
                // A span of 0 or less counts as one slot.
                int rs = Math.max(1, info.getRowSpan()), cs = Math.max(1, info.getColSpan());
                DSField field = info.getChildren().isEmpty() ? null : (DSField) info.getChildren().get(0);
                for (int i = 0; i < rs; i++) {
                    for (int j = 0; j < cs; j++) {
                        CTCell cell = new CTCell(info);
                        // This is integer division: a box 100 wide spanning 3 columns gives slots
                        // 33 wide, and the remainder of 1 is lost.
                        cell._width = info.bgRect.width / cs;
                        cell._height = info.bgRect.height / rs;
                        cell._rowSpan = rs > 1 ? rs : 0;
                        cell._colSpan = cs > 1 ? cs : 0;
                        cell._isMergeHead = i == 0 && rs > 1;
                        cell._isMergeRowHead = j == 0 && cs > 1;
                        // Only the top-left slot carries the field; the other slots of the merge
                        // hold null.
                        cell._object = i == 0 && j == 0 ? field : null;
                        row(r + i).getCells().put(Integer.valueOf(col + j), cell);
                    }
                }
                // Moves past this cell's columns; if the next column is also occupied, the loop
                // above skips it too.
                col += cs;
            }
        }
    }

    private CrossTableRow row(int r) {
        CrossTableRow row = (CrossTableRow) rows.get(Integer.valueOf(r));
        if (row == null) {
            row = new CrossTableRow();
            rows.put(Integer.valueOf(r), row);
        }
        return row;
    }

    /** The rows by index, after manageLayout. */
    Hashtable getRows() {
        return rows;
    }
}
