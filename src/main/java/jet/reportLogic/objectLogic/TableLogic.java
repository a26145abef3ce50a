package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.filter.JetFilterExpression;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.TableActionResult;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TableCellInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.util.IntVector;

/** Builds tables from their infos, reads them back, and edits their rows, columns, cells and groups. */
public interface TableLogic {
    JetRptNewTable createTable();

    JetRptNewTable createTable(String[] title, String[] field);

    JetRptNewTable createTable(String[] title, String[] data, String[] sqlType);

    JetRptField hideProperties(JetRptField field);

    JetRptNewTable createTable(int iColNum, int windowWidth, int windowHeight, boolean bHorizonal);

    JetRptNewTable createTable(TableInfo info);

    Vector getTableCells(JetRptObject table);

    void setFieldProps(JetRptField field, Hashtable ht, Hashtable properties, boolean isHasWidthHei);

    JetRptNewTable createTable(int colNum);

    JetRptNewTable removeTable(JetRptNewTable jetRptnewtable);

    JetRptNewTable setHorizontal(JetRptNewTable table, boolean flag);

    JetRptTableRowObject changeInlinePanelStatus(JetRptNewTable table, JetRptTableRowObject row);

    JetRptTableRowObject removeInlinePanel(JetRptTableRowObject row);

    JetRptTableRowObject insertInlinePanelRefCol(JetRptNewTable table, JetContainable container, int index, int rowType, boolean before, int rowHeight);

    JetRptTableRowObject insertInlinePanel(JetRptNewTable table, JetContainable container, int rowIndex, int rowType, boolean before, int rowHeight);

    JetRptNewTable insertColumn(JetRptNewTable table, int index, boolean before);

    JetRptNewTable insertColumn(JetRptNewTable table, int index, boolean before, int width);

    JetRptNewTable insertRow(JetRptNewTable table, int rowIndex, int rowType, boolean before);

    JetRptTableRowObject addRow(JetRptObject access, int type);

    JetRptTableGroup insertGroup(JetRptObject access, String groupBy, String universeName);

    JetRptTableGroup insertGroup(JetRptTableGroup copy, String groupBy, String universeName,boolean isInline,boolean cur);

    JetRptNewTable pivotGroup(JetRptTableGroup src, JetRptTableGroup dst, boolean isNeedReName);

    JetRptTableGroup addGroup(JetRptObject owner, String field, String subField, boolean isHeader);

    JetRptNewTable removeGroup(JetRptTableGroup group);

    JetRptNewTable removeRow(JetRptNewTable table, int rowIndex);

    JetRptNewTable setRowHeight(JetRptNewTable table, int rowIndex, int height);

    JetRptNewTable setRowHeight(JetRptNewTable table, int rowIndex, int height, boolean isBefore);

    JetRptNewTable getTable(JetRptObject obj);

    JetRptNewTable removeColumn(JetRptNewTable table, int colIndex);

    JetRptNewTable moveColumn(JetRptNewTable table, int sourceIndex, int distance, boolean isForward);

    int getColumnNum(JetRptNewTable table);

    int getRowNum(JetRptNewTable table);

    int getColumnWidth(JetRptNewTable table, int column);

    JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int columnWidth);

    JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int columnWidth, boolean adjustInner);

    int getTableRowHeight(JetRptNewTable table, int rowIndex);

    JetRptNewTable pivotColumn(JetRptNewTable table, int source, int dest);

    boolean isHiddenColumn(JetRptNewTable table, int columnIndex);

    void hideColumn(JetRptNewTable table, int columnIndex);

    void showColumn(JetRptNewTable table, int columnIndex);

    void hideColumns(JetRptNewTable table, int[] columnIndexList);

    void showColumns(JetRptNewTable table, int[] columnIndexList);

    int merge(Vector cellList);

    JetRptNewTable unMerge(JetRptTableCell cell);

    JetRptNewTable drillTo(JetRptTableGroup group, String drilledField, String columnName);

    JetRptNewTable drilToByValueOnGroup(JetRptTableGroup parent, String groupByValue ,String BLColumnValue ,JetFilterExpression filterExp);

    JetRptTableRowObject getTableRow(JetRptNewTable table,int rowIndex);

    JetRptTableCell getTableCell(JetRptNewTable table,int rowIndex,int columnIndex);

    TableActionResult format(JetRptNewTable table ,TableInfo tableInfo, TableActionResult result);

    void formatCellInfo(JetRptNewTable table ,TableCellInfo tableCellInfo);

    JetRptSortContainer setSortContainer(JetRptNewTable model, JetRptSortContainer container);

    JetRptSortContainer getSortContainer(JetRptNewTable model);

    JetRptSortContainer removeSortContainer(JetRptNewTable model);

    void setBorderWidth(JetRptNewTable newTable, int addVal);

    void setTopBorderWidth(JetRptNewTable newTable, int topBorder);

    void setBottomBorderWidth(JetRptNewTable newTable, int bottomBorder);

    void setLeftBorderWidth(JetRptNewTable newTable, int leftBorder);

    void setRightBorderWidth(JetRptNewTable newTable, int rightBorder);

    Vector getGroupPanelInstNames(JetRptNewTable table);

    String getGroupByName(JetRptNewTable table, String name);

    GroupInfo getGroupInfo(JetRptTableGroup group);

    TableInfo getTableInfo(JetRptNewTable table);

    void count(TableInfo table, boolean isExportAction);

    void count(TableInfo table);

    IntVector getBlankClmIndex(JetRptNewTable newTable);

    IntVector getBlankRowIndex(JetRptNewTable newTable);

    List getAvailableRscListForConditionFM(JetRptField rptField, boolean formula);

    int getTableBorderWidth(JetRptNewTable table, int position);
}
