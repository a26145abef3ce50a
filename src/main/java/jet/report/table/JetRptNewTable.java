package jet.report.table;

import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptLineWidth;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.util.IntKeyHashtable;
import jet.util.TreeIterater;

/**
 * A table: header and footer rows, groups with their header and footer rows, and detail rows,
 * laid out on a grid whose columns its JetRptTableGrid holds. Rows are numbered in tree order,
 * leaving out inline rows that stand in a column of their own. The Tabular of the grid says
 * which cell covers which place; it is built again from the cells of a loaded table. A
 * horizontal table runs its rows left to right. The table's outer lines (TopLine ... RightLine, a
 * line style, 0 for none) are BorderWidth wide.
 */
public class JetRptNewTable extends JetRptSectionObject {
    /** The styles offered to the table's rows and cells. */
    public JetVector styleList;
    public JetRptLineWidth tableBorderWidth;
    public JetRptBorderStyle topLine;
    public JetRptBorderStyle bottomLine;
    public JetRptBorderStyle leftLine;
    public JetRptBorderStyle rightLine;
    private transient Tabular tabular;
    private transient int defaultRowHeight;
    private transient int defaultColumnWidth;

    public JetRptNewTable() {
        this(false);
    }

    public JetRptNewTable(boolean horizontal) {
        styleList = new JetVector(this, "StyleList");
        styleList.setTransient(true);
        this.horizontal.set(horizontal);
        tableBorderWidth = new JetRptLineWidth(this, "BorderWidth");
        topLine = new JetRptBorderStyle(this, "TopLine");
        bottomLine = new JetRptBorderStyle(this, "BottomLine");
        leftLine = new JetRptBorderStyle(this, "LeftLine");
        rightLine = new JetRptBorderStyle(this, "RightLine");
        topLine.set(Integer.valueOf(0));
        bottomLine.set(Integer.valueOf(0));
        leftLine.set(Integer.valueOf(0));
        rightLine.set(Integer.valueOf(0));
        anchorDispValue.setDefault("");
        setDefaultCellWH(horizontal);
        setObjectType(262179);
    }

    public String getInstancePrefix() {
        return "Table";
    }

    /**
     * Sets the sizes new rows and columns take: a row is a line of text high and a column an
     * inch wide, the other way round in a horizontal table.
     */
    public void setDefaultCellWH(boolean horizontal) {
        defaultRowHeight = horizontal ? 1440 : 300;
        defaultColumnWidth = horizontal ? 300 : 1440;
    }

    public int getDefaultRowHeight() {
        return defaultRowHeight;
    }

    public int getDefaultColumnWidth() {
        return defaultColumnWidth;
    }

    private JetObject child(Class kind) {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
            if (kind.isInstance(children.elementAt(i)))
                return (JetObject) children.elementAt(i);
        return null;
    }

    public JetRptTableGrid getTableGrid() {
        return (JetRptTableGrid) child(JetRptTableGrid.class);
    }

    public JetRptTableHeader getTableHeader() {
        return (JetRptTableHeader) child(JetRptTableHeader.class);
    }

    public JetRptTableFooter getTableFooter() {
        return (JetRptTableFooter) child(JetRptTableFooter.class);
    }

    // ------------------------------------------------------------------ columns

    public int getColumNum() {
        JetRptTableGrid grid = getTableGrid();
        return grid == null ? 0 : grid.getTableColumnNum();
    }

    /** The column object at an index, or null. */
    public JetRptTableColumn getTableColumn(int index) {
        JetRptTableGrid grid = getTableGrid();
        return grid == null ? null : grid.getTableColumn(index);
    }

    /** What stands in a column: the inline row placed there, else the column itself (or null). */
    public JetRptObject getColumn(int index) {
        Vector rows = getInlinePanels();
        for (int i = 0; i < rows.size(); i++)
            if (((JetRptTableRowObject) rows.elementAt(i)).getRefXIndex() == index)
                return (JetRptObject) rows.elementAt(i);
        return getTableColumn(index);
    }

    /** The index of a column, or of the column an inline row stands in; -1 for others. */
    public int getColumnIndex(JetRptObject column) {
        if (column instanceof JetRptTableRowObject)
            return ((JetRptTableRowObject) column).getRefXIndex();
        JetRptTableGrid grid = getTableGrid();
        return grid == null || grid.getTableColGroup() == null ? -1
                : grid.getTableColGroup().getColIndex((JetRptTableColumn) column);
    }

    public JetUnitNumber getColumWidth(int index) {
        JetRptTableColumn c = getTableColumn(index);
        return c == null ? null : c.colWidth;
    }

    // ------------------------------------------------------------------ rows

    /** Every row in tree order, inline ones included. */
    public Vector getAllRows() {
        return rows(false);
    }

    private Vector rows(boolean gridOnly) {
        Vector rows = new Vector();
        TreeIterater it = new TreeIterater(this, false);
        Object o;
        while ((o = it.next()) != null) {
            if (o instanceof JetRptTableCell || o instanceof JetRptTableGrid)
                it.skipBranch();
            else if (o instanceof JetRptTableRowObject) {
                JetRptTableRowObject row = (JetRptTableRowObject) o;
                if (!gridOnly || !row.isInline() || row.getRefXIndex() == -1)
                    rows.add(row);
            }
        }
        return rows;
    }

    /** The inline rows, standing beside the detail rows in columns of their own. */
    public Vector getInlinePanels() {
        Vector all = getAllRows(), inline = new Vector();
        for (int i = 0; i < all.size(); i++)
            if (((JetRptTableRowObject) all.elementAt(i)).isInline())
                inline.add(all.elementAt(i));
        return inline;
    }

    /** The inline rows, whose cells a run lays out once their group ends. */
    public Vector getInLineHeaders() {
        return getInlinePanels();
    }

    public int getRowNum() {
        return rows(true).size();
    }

    /** The row of a grid row index, or null. */
    public JetRptTableRowObject getTableRowObj(int index) {
        Vector rows = rows(true);
        return index < 0 || index >= rows.size() ? null : (JetRptTableRowObject) rows.elementAt(index);
    }

    /** The grid row index of a row, or -1. */
    public int getRowIndex(JetRptTableRowObject row) {
        return rows(true).indexOf(row);
    }

    public JetUnitNumber getRowHeight(int index) {
        JetRptTableRowObject row = getTableRowObj(index);
        return row == null ? null : row.height;
    }

    /** How wide a row is printed in a horizontal table, where rows run as columns: its height. */
    public JetUnitNumber getRowWidth(int index) {
        return getRowHeight(index);
    }

    // ------------------------------------------------------------------ cells and grid

    /** The cells of the table by id, in tree order. */
    public IntKeyHashtable getTableCells() {
        IntKeyHashtable cells = new IntKeyHashtable();
        TreeIterater it = new TreeIterater(this, false);
        Object o;
        while ((o = it.next()) != null)
            if (o instanceof JetRptTableCell) {
                cells.put(((JetRptTableCell) o).getId(), o);
                it.skipBranch();
            } else if (o instanceof JetRptTableGrid)
                it.skipBranch();
        return cells;
    }

    public JetRptTableCell getTableCell(int id) {
        return (JetRptTableCell) getTableCells().get(id);
    }

    /** The grid of the cells; a table holding cells but no grid (a loaded one) gets it built. */
    public Tabular getTabular() {
        if (tabular == null && getTableCells().size() > 0)
            refreshTabular();
        return tabular;
    }

    /** A grid of single cells. */
    public Tabular createTabular(int rows, int columns) {
        return tabular = new Tabular(rows, columns);
    }

    /** Builds the grid again from where the cells stand. */
    public void refreshTabular() {
        Vector cells = getTableCells().elements();
        int n = cells.size();
        int[] ids = new int[n], xs = new int[n], ys = new int[n], cs = new int[n], rs = new int[n];
        for (int i = 0; i < n; i++) {
            JetRptTableCell c = (JetRptTableCell) cells.elementAt(i);
            ids[i] = c.getId();
            xs[i] = c.getXIndex();
            ys[i] = c.getYIndex();
            cs[i] = c.getColNum();
            rs[i] = c.getRowNum();
        }
        tabular = new Tabular(getRowNum(), getColumNum(), ids, xs, ys, cs, rs);
    }
}
