package jet.report.table;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColumnVector;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptLineWidth;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.util.IntKeyHashtable;
import jet.util.TreeIterater;

/**
 * A table: rows (header, groups of group headers, details and group footers, footer) over a grid
 * of columns. Its children are the rows and table groups in print order, then the grid that holds
 * the columns. An inline group header with a column reference (refXIndex) is laid over that
 * column beside the rows of its group instead of taking a row of its own, so row indexes count
 * only the other rows. A horizontal table prints its rows as columns.
 */
public class JetRptNewTable extends JetRptSectionObject {
    /** Width of the table's outer lines, in units; a line is drawn where its style is not 0. */
    public JetRptLineWidth tableBorderWidth;
    public JetRptBorderStyle topLine;
    public JetRptBorderStyle bottomLine;
    public JetRptBorderStyle leftLine;
    public JetRptBorderStyle rightLine;
    public JetString styleFile;
    public JetBoolean styleInherit;
    public JetString styleList;
    /** Sorting and selection of the table's records, as on a group. */
    public JetColumnVector sortBy;
    public JetVector sortOrder;
    public JetEnumeration selectType;
    public JetNumber selectN;
    public JetNumber selectStartPosition;

    /** Row height and column width new rows and columns get, in units. */
    private static final int DEFAULT_ROW_HEIGHT = 300;
    private static final int DEFAULT_COLUMN_WIDTH = 1440;

    public JetRptNewTable() {
        this(false);
    }

    public JetRptNewTable(boolean horizontal) {
        this.horizontal.set(horizontal);
        tableBorderWidth = new JetRptLineWidth(this, "BorderWidth");
        topLine = new JetRptBorderStyle(this, "TopLine");
        bottomLine = new JetRptBorderStyle(this, "BottomLine");
        leftLine = new JetRptBorderStyle(this, "LeftLine");
        rightLine = new JetRptBorderStyle(this, "RightLine");
        styleFile = new JetString(this, "StyleFile");
        styleInherit = new JetBoolean(this, "StyleInherit", true);
        styleList = new JetString(this, "StyleList");
        sortBy = new JetColumnVector(this, "SortBy");
        sortOrder = new JetVector(this, "SortOrder");
        selectType = new JetEnumeration(this, "SelectType", 87);
        selectN = new JetNumber(this, "SelectN", -1);
        selectStartPosition = new JetNumber(this, "SelectStartPosition", 1);
        setObjectType(262179);
    }

    public String getInstancePrefix() {
        return "Table";
    }

    public void setEditable() {
        bEditable = true;
    }

    // ---------------------------------------------------------------- structure

    /** The grid holding the columns, or null. */
    public JetRptTableGrid getTableGrid() {
        Vector children = getChildren();
        for (int i = children.size() - 1; i >= 0; i--)
            if (children.elementAt(i) instanceof JetRptTableGrid)
                return (JetRptTableGrid) children.elementAt(i);
        return null;
    }

    /** Every row of the table in print order, inline group headers included. */
    public Vector getAllRows() {
        Vector rows = new Vector();
        TreeIterater it = new TreeIterater(this, false);
        Object o;
        while ((o = it.next()) != null) {
            if (o instanceof JetRptTableCell || o instanceof JetRptTableGrid)
                it.skipBranch();
            else if (o instanceof JetRptTableRowObject)
                rows.add(o);
        }
        return rows;
    }

    /** The rows that take a row of the grid: every row but inline headers laid over a column. */
    private Vector getGridRows() {
        Vector rows = getAllRows();
        for (int i = rows.size() - 1; i >= 0; i--)
            if (isOverColumn((JetRptTableRowObject) rows.elementAt(i)))
                rows.removeElementAt(i);
        return rows;
    }

    private static boolean isOverColumn(JetRptTableRowObject row) {
        return row.isInline() && row.getRefXIndex() != -1;
    }

    public int getRowNum() {
        return getGridRows().size();
    }

    public JetRptTableRowObject getTableRowObj(int index) {
        return (JetRptTableRowObject) getGridRows().elementAt(index);
    }

    /** Index of a row among the grid rows; -1 for a row laid over a column or of another table. */
    public int getRowIndex(JetRptTableRowObject row) {
        return getGridRows().indexOf(row);
    }

    /** The group headers set inline, in print order. */
    public Vector getInlinePanels() {
        Vector rows = getAllRows();
        Vector panels = new Vector();
        for (int i = 0; i < rows.size(); i++)
            if (rows.elementAt(i) instanceof JetRptTableGroupHeader
                    && ((JetRptTableRowObject) rows.elementAt(i)).isInline())
                panels.add(rows.elementAt(i));
        return panels;
    }

    /** The inline group headers, whose cells the run lays out when their group ends. */
    public Vector getInLineHeaders() {
        return getInlinePanels();
    }

    public JetRptTableHeader getTableHeader() {
        return (JetRptTableHeader) firstChild(JetRptTableHeader.class);
    }

    public JetRptTableFooter getTableFooter() {
        return (JetRptTableFooter) firstChild(JetRptTableFooter.class);
    }

    private Object firstChild(Class c) {
        Vector children = getChildren();
        for (int i = 0; i < children.size(); i++)
            if (c.isInstance(children.elementAt(i)))
                return children.elementAt(i);
        return null;
    }

    /** Height of a grid row; a horizontal table prints it as a column of that width. */
    public jet.controls.JetUnitNumber getRowHeight(int index) {
        return getTableRowObj(index).height;
    }

    /** The extent of a grid row across a horizontal table, where rows are printed as columns. */
    public jet.controls.JetUnitNumber getRowWidth(int index) {
        return getRowHeight(index);
    }

    // ---------------------------------------------------------------- columns

    public int getColumNum() {
        JetRptTableGrid grid = getTableGrid();
        return grid == null ? 0 : grid.getTableColumnNum();
    }

    public JetRptTableColumn getTableColumn(int index) {
        return getTableGrid().getTableColumn(index);
    }

    public jet.controls.JetUnitNumber getColumWidth(int index) {
        return getTableColumn(index).colWidth;
    }

    /** The object that owns column index: the inline header laid over it, else the column. */
    public JetRptObject getColumn(int index) {
        Vector panels = getInlinePanels();
        for (int i = 0; i < panels.size(); i++)
            if (((JetRptTableRowObject) panels.elementAt(i)).getRefXIndex() == index)
                return (JetRptObject) panels.elementAt(i);
        return getTableColumn(index);
    }

    /** Index of a column, or of the column an inline header is laid over; -1 if none. */
    public int getColumnIndex(JetRptObject column) {
        if (column instanceof JetRptTableRowObject)
            return ((JetRptTableRowObject) column).getRefXIndex();
        JetRptTableGrid grid = getTableGrid();
        return grid == null ? -1 : grid.getTableColGroup().getColIndex((JetRptTableColumn) column);
    }

    public int getColumnIndex(JetRptTableColumn column) {
        return getColumnIndex((JetRptObject) column);
    }

    public int getDefaultRowHeight() {
        return DEFAULT_ROW_HEIGHT;
    }

    public int getDefaultColumnWidth() {
        return DEFAULT_COLUMN_WIDTH;
    }

    // ---------------------------------------------------------------- cells

    /** Every cell of the table by its id, in print order. */
    public IntKeyHashtable getTableCells() {
        IntKeyHashtable cells = new IntKeyHashtable();
        Vector rows = getAllRows();
        for (int i = 0; i < rows.size(); i++) {
            Vector children = ((JetRptTableRowObject) rows.elementAt(i)).getChildren();
            for (int j = 0; j < children.size(); j++)
                if (children.elementAt(j) instanceof JetRptTableCell)
                    cells.put(((JetRptTableCell) children.elementAt(j)).getId(), children.elementAt(j));
        }
        return cells;
    }

    /** The cell of that id, or null. */
    public JetRptTableCell getTableCell(int id) {
        return (JetRptTableCell) getTableCells().get(id);
    }

    /**
     * Sizes every cell to the rows and columns it spans: a cell of a vertical table is as wide as
     * its columns and as high as its rows; a horizontal table swaps the two.
     */
    public void setDefaultCellWH(boolean horizontal) {
        int[] colX = new int[getColumNum() + 1];
        for (int i = 0; i < colX.length - 1; i++)
            colX[i + 1] = colX[i] + getColumWidth(i).getUnit();
        Vector rows = getGridRows();
        int[] rowY = new int[rows.size() + 1];
        for (int i = 0; i < rows.size(); i++)
            rowY[i + 1] = rowY[i] + ((JRObjectTemplate) rows.elementAt(i)).height.getUnit();
        Vector cells = getTableCells().elements();
        for (int i = 0; i < cells.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
            int x = Math.min(cell.getXIndex(), colX.length - 1);
            int y = Math.min(cell.getYIndex(), rowY.length - 1);
            int across = colX[Math.min(x + cell.getColNum(), colX.length - 1)] - colX[x];
            int down = rowY[Math.min(y + cell.getRowNum(), rowY.length - 1)] - rowY[y];
            cell.width.setUnitValue(horizontal ? down : across);
            cell.height.setUnitValue(horizontal ? across : down);
        }
    }

    /** The object of the table's tree with that instance name, or null. */
    public JetObject nameToObject(String name) {
        return JetObject.findByInstName(this, name);
    }
}
