/*
 * Declares the table operations of the report logic as a contract only, so no behaviour is fixed
 * here. Rows and columns are addressed by int indexes. Many edits take a JetRptNewTable, or a
 * group or cell of one, and hand a JetRptNewTable back. TableInfo and GroupInfo are the
 * descriptive side: createTable(TableInfo) builds from one, while getTableInfo and getGroupInfo
 * read one back.
 */
package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.Vector;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TableInfo;

/** Builds tables from their infos, reads them back, and edits their rows, columns, cells and groups. */
public interface TableLogic {
    /**
     * The createTable overloads build a table from string arrays of titles and fields, from
     * titles, data and SQL types, from a TableInfo, or from a column count alone.
     */
    JetRptNewTable createTable(String[] title, String[] field);

    JetRptNewTable createTable(String[] title, String[] data, String[] sqlType);

    JetRptNewTable createTable(TableInfo info);

    Vector getTableCells(JetRptObject table);

    void setFieldProps(JetRptField field, Hashtable ht, Hashtable properties, boolean isHasWidthHei);

    JetRptNewTable createTable(int colNum);

    JetRptTableRowObject changeInlinePanelStatus(JetRptNewTable table, JetRptTableRowObject row);

    JetRptTableRowObject removeInlinePanel(JetRptTableRowObject row);

    JetRptNewTable insertColumn(JetRptNewTable table, int index, boolean before);

    /**
     * Same as the insertColumn above, with the new column's width given explicitly.
     */
    JetRptNewTable insertColumn(JetRptNewTable table, int index, boolean before, int width);

    JetRptNewTable insertRow(JetRptNewTable table, int rowIndex, int rowType, boolean before);

    JetRptTableGroup insertGroup(JetRptObject access, String groupBy, String universeName);

    JetRptNewTable removeGroup(JetRptTableGroup group);

    JetRptNewTable removeRow(JetRptNewTable table, int rowIndex);

    JetRptNewTable setRowHeight(JetRptNewTable table, int rowIndex, int height, boolean isBefore);

    JetRptNewTable getTable(JetRptObject obj);

    JetRptNewTable removeColumn(JetRptNewTable table, int colIndex);

    JetRptNewTable moveColumn(JetRptNewTable table, int sourceIndex, int distance, boolean isForward);

    int getColumnWidth(JetRptNewTable table, int column);

    JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int columnWidth);

    /**
     * The adjustInner flag is the only difference from the three-argument setColumnWidth.
     */
    JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int columnWidth, boolean adjustInner);

    JetRptNewTable pivotColumn(JetRptNewTable table, int source, int dest);

    /**
     * Takes a Vector of cells and returns an int, not a table, unlike the other structural edits.
     */
    int merge(Vector cellList);

    JetRptNewTable unMerge(JetRptTableCell cell);

    JetRptTableRowObject getTableRow(JetRptNewTable table,int rowIndex);

    JetRptTableCell getTableCell(JetRptNewTable table,int rowIndex,int columnIndex);

    JetRptSortContainer getSortContainer(JetRptNewTable model);

    /**
     * Both the get and the remove method of the sort container return a JetRptSortContainer.
     */
    JetRptSortContainer removeSortContainer(JetRptNewTable model);

    GroupInfo getGroupInfo(JetRptTableGroup group);

    TableInfo getTableInfo(JetRptNewTable table);

    /**
     * Returns nothing, so its outcome reaches callers only through the TableInfo it is given or
     * through other state.
     */
    void count(TableInfo table);

    int getTableBorderWidth(JetRptNewTable table, int position);
}
