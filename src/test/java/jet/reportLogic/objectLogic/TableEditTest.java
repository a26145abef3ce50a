/*
 * Exercises the table logic on a three-column table of nine cells, made by createTable from three
 * column names and three field names, with columns set to 1000, 2000 and 3000 wide. The tests
 * merge two header cells and split them again, refuse a merge across rows, move and swap columns
 * while checking that cell contents and widths go with them, and remove a group so its rows take
 * its place. Cells are looked up by row and column through the logic, so a merged cell answers for
 * each position it covers.
 */
package jet.reportLogic.objectLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;

/** Merging, splitting and moving the cells and columns of a table. */
public class TableEditTest {
    private final TableLogic logic = ObjectLogicFactory.getTableLogic();

    /**
     * Column i gets width 1000 * (i + 1): 1000, 2000 and 3000.
     */
    private JetRptNewTable table() {
        JetRptNewTable table = logic.createTable(new String[] { "A", "B", "C" }, new String[] { "a", "b", "c" });
        for (int i = 0; i < 3; i++)
            logic.setColumnWidth(table, i, 1000 * (i + 1));
        return table;
    }

    @Test
    public void cellsOfARowMergeIntoOneAndSplitAgain() {
        JetRptNewTable table = table();
        Vector header = new Vector();
        header.add(logic.getTableCell(table, 0, 0));
        header.add(logic.getTableCell(table, 0, 1));
        // merge returns the id of the resulting cell; cells 1000 and 2000 wide give one cell
        // spanning two columns, 3000 wide.
        int id = logic.merge(header);
        JetRptTableCell merged = table.getTableCell(id);
        assertEquals(2, merged.getColNum());
        assertEquals(3000, merged.width.getUnit());
        assertSame(merged, logic.getTableCell(table, 0, 1));
        // both labels are kept in the merged cell
        assertEquals(2, merged.getChildren().size());

        // Splitting brings back a one-column cell at (0,1), keeps three columns, and the table has
        // nine cells again.
        logic.unMerge(merged);
        assertEquals(1, logic.getTableCell(table, 0, 1).getColNum());
        assertEquals(3, table.getColumNum());
        assertEquals(9, table.getTableCells().size());
    }

    @Test
    public void cellsNotInOneRowDoNotMerge() {
        JetRptNewTable table = table();
        Vector cells = new Vector();
        cells.add(logic.getTableCell(table, 0, 0));
        cells.add(logic.getTableCell(table, 1, 0));
        // Cells of rows 0 and 1 in one column are refused with -1, and no cell is added or
        // removed.
        assertEquals(-1, logic.merge(cells));
        assertEquals(9, table.getTableCells().size());
    }

    @Test
    public void columnsMoveAndSwapWithTheirCells() {
        JetRptNewTable table = table();
        JetRptTableColumn first = table.getTableColumn(0);
        Object a = logic.getTableCell(table, 1, 0).getChildren().get(0);
        // After moving column 0 to position 2 the others shift left, so the 2000-wide column
        // becomes column 0 and the row-1 content of the first column goes with it.
        logic.moveColumn(table, 0, 2, false);
        assertSame(first, table.getTableColumn(2));
        assertSame(a, logic.getTableCell(table, 1, 2).getChildren().get(0));
        assertEquals(2000, logic.getColumnWidth(table, 0));

        // Swapping columns 0 and 2 turns the order (2000, 3000, 1000) into (1000, 3000, 2000),
        // bringing the first column back to 0.
        logic.pivotColumn(table, 0, 2);
        assertSame(first, table.getTableColumn(0));
        assertSame(a, logic.getTableCell(table, 1, 0).getChildren().get(0));
        assertNotNull(logic.getTableCell(table, 1, 2).getChildren().get(0));
        // The table width is 1000 + 3000 + 2000 = 6000 plus the border widths the logic reports at
        // indexes 2 and 3.
        assertEquals(6000 + logic.getTableBorderWidth(table, 2) + logic.getTableBorderWidth(table, 3), table.width.getUnit());
    }

    @Test
    public void removingAGroupLiftsItsRowsInTheirOrder() {
        // Built by hand without columns: a group holding two detail rows directly under the table.
        JetRptNewTable table = new JetRptNewTable();
        JetRptTableGroup group = new JetRptTableGroup();
        table.add(group);
        JetRptTableDetail first = new JetRptTableDetail(), second = new JetRptTableDetail();
        group.add(first);
        group.add(second);
        // Removing the group leaves its rows as direct children of the table, first before second.
        logic.removeGroup(group);
        assertEquals(Arrays.asList(first, second), table.getChildren());
    }
}
