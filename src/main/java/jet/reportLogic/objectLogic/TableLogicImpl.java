/*
 * Builds and edits report tables. It creates JetRptNewTable objects from column lists or TableInfo
 * descriptions, inserts and removes rows, columns, groups and inline panels, merges and splits
 * cells, resizes and reorients tables, and reads a table back into a TableInfo. Rows sit under the
 * table or under nested JetRptTableGroup objects, columns sit in the grid's column group, and the
 * table's Tabular grid of cell ids links the two. Most structural edits change the tree and the
 * Tabular first, then call rebuildCellsFromTabular to create, move or drop cells, and finally
 * updateTableHeight or updateTableWidth. Property writes go through setPropertyValue, which can
 * notify the view logic, while count lays out a TableInfo before createTable or format applies it.
 */
package jet.reportLogic.objectLogic;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.naming.EnumerationConstant;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.filter.JetFilterExpression;
import jet.report.mode.common.RptRenderer;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowGroup;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.action.TableActionResult;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportLogic.objectInfo.TableCellInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.TreeIterater;

/**
 * Implements TableLogic on top of DataContainerLogicImpl. From that parent it uses
 * basicComponentLogic for every add and remove in the object tree, simpleComponentLogic for new
 * fields, and setIExpression for filters. The class keeps no fields of its own, so all state lives
 * in the table objects and their Tabular. Row type codes 0 to 4 (table header, table footer,
 * detail, group header, group footer) are shared by createRowObject, getRowName and every caller
 * that adds rows.
 */
class TableLogicImpl extends DataContainerLogicImpl implements
        TableLogic {

    //创建原始表
    public JetRptNewTable createTable() {

        // Passes horizontal false, so the result is a vertical table with header, detail and
        // footer rows but no columns or cells yet.
        return this.createDefaultTable(false);

    }

    //创建原始表
    private JetRptNewTable createDefaultTable(boolean horizontal) {

        // Builds the bare table that the other builders extend: a grid, three rows, refreshed
        // totals and header scopes. Columns are added afterwards by callers such as
        // createTableWithColumns.
        JetRptNewTable table = new JetRptNewTable(horizontal);
        table.setEditable();

        // The grid must exist before any row is added, because addNewRow places table-owned rows
        // at the grid's index so that they stay ahead of it.
        JetRptTableGrid tableGrid = createTableGrid();
        basicComponentLogic.add(table, tableGrid);

        // Types 0, 2 and 1 are header, detail and footer. Each row is added at the grid's current
        // index, so they end up in this order before the grid. No column exists yet, so
        // getGroupName creates no Tabular and the rows have no cells until the first column is
        // inserted.
        addNewRow(table, 0, getRowName(null, 0), table.getDefaultRowHeight());
        addNewRow(table, 2, getRowName(null, 2), table.getDefaultRowHeight());
        addNewRow(table, 1, getRowName(null, 1), table.getDefaultRowHeight());

        // Height is the sum of the row heights plus the top and bottom borders in effect. With no
        // columns the width is only the left and right borders.
        updateTableHeight(table);
        updateTableWidth(table);
        setHeaderCellScopes(table);

        // Sets the bottom and right border styles to None; new cells get their top and left
        // borders cleared in rebuildCellsFromTabular.
        clearTableBottomRightBorders(table);
        return table;
    }

    //创建一个新的Table
    public JetRptNewTable createTable(String[] title, String[] field) {

        JetRptNewTable table = this.createTable(title, field, null);
        clearTableBottomRightBorders(table);
        return table;
    }

    //创建一个新的Table
    public JetRptNewTable createTable(String[] title, String[] data, String[] sqlType) {

        JetRptField dataField = null;

        JetRptTableCell cell = null;

        JetRptNewTable table = null;

        // The column count is the larger of the two lengths. Example: three titles and five data
        // names give five columns, and header cells 3 and 4 stay empty.
        int numTitle = title.length;

        int numData = data.length;

        if (numData > numTitle) {
            table = this.createTable(numData);
        } else {
            table = this.createTable(numTitle);
        }

        // Titles go into header cell j in the order getRowCells returns them, which for a fresh
        // table is one cell per column. A title that is blank after trimming leaves its cell
        // empty. Entries must not be null, since trim is called on each.
        Vector title_vt = getRowCells(table.getTableHeader());
        for (int j = 0; j < numTitle; j++) {
            if (title[j].trim().length() != 0) {
                cell = (JetRptTableCell) title_vt.elementAt(j);
                this.addFieldToContainer(cell, simpleComponentLogic.createTextField(title[j]));
            }
        }

        // Data fields go into the first detail row. When sqlType is given it must have an entry
        // for every data index, because sqlType[i] is read for each non-blank name.
        Vector data_vt = getRowCells(getFirstDetail(table));
        for (int i = 0; i < numData; i++) {
            if (data[i].trim().length() != 0) {
                cell = (JetRptTableCell) data_vt.elementAt(i);
                dataField = null;

                if (sqlType == null)
                    dataField = simpleComponentLogic.createSimpleField(data[i],
                            10);
                else
                    dataField = simpleComponentLogic.createSimpleField(data[i],
                            sqlType[i], 10);

                addFieldToContainer(cell, dataField);

            }
        }
        updateTableHeight(table);
        this.updateTableWidth(table);
        this.setHeaderCellScopes(table);
        clearTableBottomRightBorders(table);
        return table;
    }

    private void addFieldToContainer(JetContainable container,
            JRObjectTemplate dataField) {

        // Adds a field to a container and then grows the table so the field fits. Inside a
        // group-header cell the field goes into a paragraph, which is created when the cell has
        // none; elsewhere it becomes a direct child. Group-name fields are inserted first and
        // other fields are appended. The resizing afterwards only touches the cell's last row and
        // last column, so a cell spanning several rows or columns keeps its other rows and columns
        // as they are.
        ParagraphLogic paraLogic = ObjectLogicFactory.getParagraphLogic();

        JetRptParagraph para = null;

        if (container instanceof JetRptTableCell) {
            // Fields in table cells get flow position FLOW_POSITION[2] without a view update.
            // Inline group-header rows override it with FLOW_POSITION[0] below.
            this.setPropertyValue(dataField.position,
                    EnumerationConstant.FLOW_POSITION[2], false);
            // 内联情况
            if (((JetRptTableCell) container).getParent() instanceof JetRptTableGroupHeader) {
                // Reusing the cell's first paragraph keeps all fields of a group-header cell in
                // one paragraph, so later adds join the same flow.
                para = this.findFirstParagraph((JetRptTableCell) container);
                if (para == null) {
                    para = paraLogic.createParagraphObject();
                    basicComponentLogic.add(container, para);
                }
                if ((((JetRptTableRowObject) ((JetRptTableCell) container)
                        .getParent()).isInline()))
                    this.setPropertyValue(dataField.position,
                            EnumerationConstant.FLOW_POSITION[0], false);
            }

        }
        // When isGroupNameField is true, the field goes in front of existing content. Otherwise it
        // is appended after it.
        if (this.isGroupNameField(dataField)) {
            if (para != null)
                paraLogic.insertReplaceElement(para, 0, dataField);
            else
                basicComponentLogic.add(container, dataField, 0);
        } else {
            if (para != null) {
                paraLogic.insertReplaceElement(para, para.getChildren().size(),
                        dataField);
            } else
                basicComponentLogic.add(container, dataField);
        }

        // addWandH holds {max right edge, max bottom edge, object count} over every cell spanning
        // the cell's last column. It decides below whether that column may shrink.
        JetRptNewTable table = getTable((JetRptObject) container);
        if (container instanceof JetRptTableCell) {
            JetRptTableCell cell = (JetRptTableCell) container;
            int[] addWandH = this.getInlinePanelExtent(table, cell.getXIndex()
                    + cell.getColNum() - 1);
            int w = 0;
            int h = 0;
            IntVector changeIndex;
            // A horizontal table is laid out transposed, so the field's right edge is compared
            // with the cell height and its bottom edge with the cell width.
            if (table.horizontal.get()) {
                w = dataField.x.getUnit() + dataField.width.getUnit();
                // Only the last spanned row grows: the rows before it keep their heights and the
                // last takes the rest. Example: the cell spans rows 4 and 5, row 4 is 300 high and
                // the field's right edge is 1000, so row 5 becomes 700.
                if (cell.height.getUnit() < w) {
                    changeIndex = new IntVector(0);
                    for (int i = cell.getYIndex(); i < cell.getYIndex()
                            + cell.getRowNum() - 1; i++)
                        changeIndex.addElement(i);
                    int afterH = sumRowHeights(table, changeIndex);
                    this.setRowHeight(getTable(cell), cell.getYIndex()
                            + cell.getRowNum() - 1, w - afterH, false);
                }
                h = dataField.y.getUnit() + dataField.height.getUnit();
                // When this field is the only object in the column (count 1), a column wider than
                // the content's bottom edge shrinks to that edge. Otherwise the column can only
                // grow, using the same last-column rule as the rows.
                if (cell.width.getUnit() > addWandH[1]
                         && addWandH[2]==1) {
                    w = addWandH[1];
                    setColumnWidth(getTable(cell), cell.getXIndex()
                            + cell.getColNum() - 1, w, false);
                } else if (cell.width.getUnit() < h) {
                    changeIndex = new IntVector(0);
                    for (int i = cell.getXIndex(); i < cell.getXIndex()
                            + cell.getColNum() - 1; i++)
                        changeIndex.addElement(i);
                    int afterW = this.sumColumnWidths(table, changeIndex);
                    setColumnWidth(getTable(cell), cell.getXIndex()
                            + cell.getColNum() - 1, h - afterW, false);
                }
            } else {
                h = dataField.y.getUnit() + dataField.height.getUnit();
                // Vertical layout: the field's bottom edge sets the minimum total height of the
                // spanned rows. Example: spanned rows 0 and 1 with row 0 at 400, and a field at y
                // 100 with height 500 in a cell under 600 high, make row 1 200 high.
                if (cell.height.getUnit() < h) {
                    changeIndex = new IntVector(0);
                    for (int i = cell.getYIndex(); i < cell.getYIndex()
                            + cell.getRowNum() - 1; i++)
                        changeIndex.addElement(i);
                    int afterH = sumRowHeights(table, changeIndex);
                    this.setRowHeight(getTable(cell), cell.getYIndex()
                            + cell.getRowNum() - 1, h - afterH, false);
                }
                w = dataField.x.getUnit() + dataField.width.getUnit();
                // In the only-object case the column shrinks to the widest right edge found in it.
                // With more objects the column can only grow to this field's right edge, again
                // through the last spanned column.
                if (cell.width.getUnit() > addWandH[0]
                         && addWandH[2]==1) {
                    h = addWandH[0];
                    setColumnWidth(getTable(cell), cell.getXIndex()
                            + cell.getColNum() - 1, h, false);
                } else if (cell.width.getUnit() < w) {
                    changeIndex = new IntVector(0);
                    for (int i = cell.getXIndex(); i < cell.getXIndex()
                            + cell.getColNum() - 1; i++)
                        changeIndex.addElement(i);
                    int afterW = this.sumColumnWidths(table, changeIndex);
                    setColumnWidth(getTable(cell), cell.getXIndex()
                            + cell.getColNum() - 1, w - afterW, false);
                }
            }
        }
    }

    private JetRptParagraph findFirstParagraph(JetRptTableCell cell) {
        // Returns the first direct child that is a paragraph, or null. Objects behind replace
        // elements are not searched.
        Vector vec = cell.getChildren();
        for (int i = 0; i < vec.size(); i++) {
            if (vec.elementAt(i) instanceof JetRptParagraph)
                return (JetRptParagraph) vec.elementAt(i);
        }
        return null;
    }

    private int sumColumnWidths(JetRptNewTable table,
            IntVector changeIndex) {
        // Adds up the widths of the listed column indexes. An empty list gives 0, which makes the
        // last spanned column take the whole requested size.
        int sumSize = 0;
        for (int i = 0; i < changeIndex.size(); i++) {
            sumSize = sumSize + getColumnWidth(table, changeIndex
                    .elementAt(i));
        }
        return sumSize;
    }

    private int sumRowHeights(JetRptNewTable table,
            IntVector changeIndex) {
        // Row counterpart of sumColumnWidths, reading each height through table.getRowHeight.
        int sumSize = 0;
        for (int i = 0; i < changeIndex.size(); i++) {
            sumSize = sumSize
                    + table.getRowHeight(changeIndex.elementAt(i)).getUnit();
        }
        return sumSize;
    }

    /**
     * 统计该列内联面板中对象的最大右边界、最大下边界及对象个数
     * 
     * @param table
     * @param clmIndexInt
     * @return {最大右边界, 最大下边界, 对象个数}
     */
    private int[] getInlinePanelExtent(JetRptNewTable table,
            int clmIndexInt) {
        // Scans every cell that spans the column, not only those starting in it. A paragraph
        // counts as one object whatever it holds, and its extent is that of its replaced objects.
        // Example: a cell with a field at x 100 width 400, y 0 height 300 and an empty paragraph
        // gives {500, 300, 2}.
        Vector vt = this.getCellsSpanningColumn(table.getTableColumn(clmIndexInt));
        int w = 0;
        int h = 0;
        int i = 0;
        int j = 0;
        int[] addWandH = new int[3];
        for (i = 0; i < vt.size(); i++) {
            Vector subVt = ((JetRptTableCell) vt.get(i)).getChildren();
            for (j = 0; j < subVt.size(); j++) {
                if (subVt.get(j) instanceof JetRptParagraph) {
                    int[] paraW_H = getParagraphExtent((JetRptParagraph) subVt
                            .get(j));
                    w = paraW_H[0];
                    if (w > addWandH[0])
                        addWandH[0] = w;
                    h = paraW_H[1];
                    if (h > addWandH[1])
                        addWandH[1] = h;
                    addWandH[2] = addWandH[2] + 1;
                } else if (subVt.get(j) instanceof JRObjectTemplate) {
                    JRObjectTemplate obj = ((JRObjectTemplate) subVt.get(j));
                    w = obj.x.getUnit() + obj.width.getUnit();
                    if (w > addWandH[0])
                        addWandH[0] = w;
                    h = obj.y.getUnit() + obj.height.getUnit();
                    if (h > addWandH[1])
                        addWandH[1] = h;
                    addWandH[2] = addWandH[2] + 1;
                }
            }
        }
        return addWandH;
    }

    private int[] getParagraphExtent(JetRptParagraph para) {
        // Computes the largest right and bottom edges of the templates behind the paragraph's
        // replace elements. Other children, and a null child list, leave the result at {0, 0}.
        int w = 0;
        int h = 0;
        int[] addWandH = new int[2];
        JRObjectTemplate obj = null;
        Vector vec = para.getChildren();
        for (int i = 0; vec != null && i < vec.size(); i++) {
            if (vec.get(i) instanceof JetRptParaReplaceElement
                    && ((JetRptParaReplaceElement) vec.get(i))
                            .getObject() instanceof JRObjectTemplate) {
                obj = (JRObjectTemplate) ((JetRptParaReplaceElement) vec.get(i))
                        .getObject();
                w = obj.x.getUnit() + obj.width.getUnit();
                if (w > addWandH[0])
                    addWandH[0] = w;
                h = obj.y.getUnit() + obj.height.getUnit();
                if (h > addWandH[1])
                    addWandH[1] = h;
            }
        }
        return addWandH;
    }

    private Vector getReplacedObjects(JetRptParagraph para) {
        // Collects the objects behind the paragraph's replace elements, keeping only
        // JRObjectTemplate ones, in paragraph order. Many layout helpers use it to treat paragraph
        // contents like direct cell children.
        Vector replaceObjects = new Vector();
        Vector vec = para.getChildren();
        for (int i = 0; vec != null && i < vec.size(); i++) {
            if (vec.get(i) instanceof JetRptParaReplaceElement
                    && ((JetRptParaReplaceElement) vec.get(i))
                            .getObject() instanceof JRObjectTemplate)
                replaceObjects.add(((JetRptParaReplaceElement) vec.get(i))
                        .getObject());
        }
        return replaceObjects;
    }

    public JetRptField hideProperties(JetRptField field) {
        // Returns its argument as it is; no property is changed.
        return field;
    }

    public JetRptNewTable createTable(int iColNum, int windowWidth,
            int windowHeight, boolean bHorizonal) {

        // Columns are built first, so the three default rows exist before their heights are set.
        // Example: a window 1200 wide and 900 high with 4 columns gives rows 300 high and columns
        // 300 wide. iColNum must be positive for the width division.
        JetRptNewTable newTable = createTableWithColumns(iColNum, bHorizonal);

        // createTable(TableInfo) sets the same None*.css value when its info gives no usable
        // style.
        newTable.styleFile.set("None*.css");

        setAllRowHeights(newTable, windowHeight / 3);
        setAllColumnWidths(newTable, windowWidth / iColNum);

        // horizontal must be set before setHeaderCellScopes, which reads it to pick each header
        // cell's scope.
        newTable.horizontal.set(bHorizonal);
        this.setHeaderCellScopes(newTable);

        clearTableBottomRightBorders(newTable);
        return newTable;
    }

    /**
     * 设置table header的单元格的Scope属性
     */
    private void setHeaderCellScopes(JetRptNewTable table) {
        // Header cells get scope Row in a horizontal table and Column in a vertical one. A table
        // without a header row is left alone. Callers run this after changing the orientation or
        // the header cells.
        JetRptTableHeader headerRow = table.getTableHeader(); 
        if (headerRow == null)
            return;

        Vector vt = this.getRowCells(headerRow);

        for (int i = 0; i < vt.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) vt.elementAt(i);
            if (table.horizontal.get())
                cell.scope.set("Row");
            else
                cell.scope.set("Column");
        }

    }

    public JetRptNewTable createTable(TableInfo info) {

        // Builds a table from a TableInfo, starting from an empty grid. The steps run in the order
        // the rows must appear: header first, then detail rows and groups, then the footer,
        // because each table-owned row or group is added just ahead of the grid and so after the
        // ones already present. Sort and Top-N settings come after the rows, and sizes are
        // computed only once everything exists.
        JetRptNewTable table = new JetRptNewTable(info.isHorizontal());
        table.setEditable();
        JetRptTableGrid tableGrid = createTableGrid();
        basicComponentLogic.add(table, tableGrid);

        // Orientation is set first because placeFields reads table.horizontal to choose between
        // index-based and Y-based placement.
        applyOrientation(table, info);
        applyDataSet(table, info);
        applyFilter(table, info);
        applyHeaderInfo(table, info);

        // The table is passed separately from the container being filled, so nested groups still
        // reach the one table when createRowsAndGroups recurses.
        this.createRowsAndGroups(info.getDataSet(), table, table, info.getChildren());

        applyFooterInfo(table, info);

        this.applyTopNOption(table, info.getAdvOption());

        this.applySortInfos(table, info.getSortInfos());

        // Totals are refreshed before shrinkToInfoSize, which compares them with the requested
        // size, and refreshed again after it.
        this.updateTableHeight(table);
        this.updateTableWidth(table);
        // A table left with no columns gets one here, before shrinkToInfoSize, which skips scaling when
        // the column count is 0.
        if (table.getColumNum() <= 0)
            insertColumn(table, -1, false);

        // shrinkToInfoSize only scales down and only vertical tables. Inline group headers still
        // without a reference column are then given one.
        shrinkToInfoSize(info, table);
        resetUnreferencedInlineHeaders(table);

        this.updateTableHeight(table);
        this.updateTableWidth(table);

        this.setHeaderCellScopes(table);

        table.styleInherit.set(info.isStyleInherit());

        // Style rule: a non-blank style not containing None*.css is used as it is, and a null
        // style or one containing None*.css sets None*.css. A style of only whitespace leaves
        // styleFile unchanged. Example: blue.css is kept and null becomes None*.css.
        String style = info.getStyle();
        if (style != null && style.trim().length() > 0
                && style.indexOf("None*.css") < 0)
            table.styleFile.set(style);
        else if (style == null || style.trim().length() != 0)
            table.styleFile.set("None*.css");

        clearTableBottomRightBorders(table);

        return table;
    }

    private JetRptNewTable resetUnreferencedInlineHeaders(JetRptNewTable table) {
        // Walks the table tree without entering cells or the grid. An inline group header whose
        // refXIndex is -1 is first marked non-inline, so changeInlinePanelStatus takes its
        // normal-to-inline path, which deletes the header's grid row and adds a reference column
        // for it.
        TreeIterater iter = new TreeIterater(table, false);
        Object ob = null;
        while ((ob = iter.next()) != null) {
            if (ob instanceof JetRptTableCell || ob instanceof JetRptTableGrid)
                iter.skipBranch();
            if (ob instanceof JetRptTableGroupHeader
                    && ((JetRptTableGroupHeader) ob).isInline()
                    && ((JetRptTableGroupHeader) ob).getRefXIndex() == -1) {
                ((JetRptTableGroupHeader) ob).setInline(false);
                this.changeInlinePanelStatus(table,
                        ((JetRptTableGroupHeader) ob));
            }
        }
        return table;
    }

    private JetRptTableGrid createTableGrid() {
        // The row group sits at index 0 and the column group after it. insertColumnAndCells and
        // addGridColumn add JetRptTableColumn objects to that column group.
        JetRptTableGrid tableGrid = new JetRptTableGrid();
        tableGrid.setEditable();
        JetRptTableRowGroup groups = new JetRptTableRowGroup();
        groups.setEditable();
        basicComponentLogic.add(tableGrid, groups, 0);
        JetRptTableColGroup colGroups = new JetRptTableColGroup();
        colGroups.setEditable();
        basicComponentLogic.add(tableGrid, colGroups);
        return tableGrid;
    }

    /**
     * 微调列宽或行高到指定宽度或高度
     * 
     * @param info
     * @param table
     */
    private void shrinkToInfoSize(TableInfo info, JetRptNewTable table) {

        // Both factors stay 1 unless the table is vertical and larger than the requested size, so
        // this only shrinks. The width factor leaves the left and right borders out. Example: info
        // width 1000, table width 1220 and borders of 10 each give (1000 - 20) / (1220 - 20),
        // about 0.817, for every column. The height factor compares full heights.
        double width = 1;
        double height = 1;
        if (table.getColumNum() > 0 && !info.isHorizontal() && info.getWidth() > 0
                && table.width.getUnit() > info.getWidth()) {
            width = (float) (info.getWidth()
                    - table.leftBorderWidth.getUnit() - table.rightBorderWidth
                    .getUnit())
                    / (table.width.getUnit() - table.leftBorderWidth.getUnit() - table.rightBorderWidth
                            .getUnit());
            this.scaleColumnWidths(table, (float) width);
        }
        if (table.getRowNum() > 0 && !info.isHorizontal() && info.getHeight() > 0
                && table.height.getUnit() > info.getHeight()) {
            height = (float) (info.getHeight()) / (table.height.getUnit());
            this.scaleRowHeights(table, (float) height);
        }
    }

    private void addFooterInfo(JetRptNewTable table, Vector vt, boolean isSubTotal) {

        // For each cell in a group header or footer row, finds at most one neighbour in that row:
        // the first cell in row order that ends where this cell starts or starts where it ends.
        // The two are then merged, and a cell without a neighbour is passed to merge alone.
        // isSubTotal true skips copying properties onto the merged cell.
        for (int i = 0; i < vt.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) vt.elementAt(i);
            JetRptObject parent = (JetRptObject) cell.getParent();
            if (parent instanceof JetRptTableGroupHeader || parent instanceof JetRptTableGroupFooter) {
                int x = cell.getXIndex();
                int x2 = x + cell.getColNum();
                Vector others = getRowCells((JetRptTableRowObject) parent);
                Vector mergeVector = new Vector();
                boolean isFind = false;
                for (int j = 0; j < others.size(); j++) {
                    JetRptTableCell jc = (JetRptTableCell) others.elementAt(j);
                    if (jc == cell)
                        mergeVector.add(jc);
                    else {
                        if (!isFind) {
                            if (jc.getXIndex() + jc.getColNum() == x) {
                                mergeVector.add(jc);
                                isFind = true;
                            } else if (jc.getXIndex() == x2) {
                                mergeVector.add(jc);
                                isFind = true;
                            }
                        }
                    }
                }
                // Properties come from the second entry of the merge list in row order, which is
                // the neighbour when it lies to the right and the cell itself when the neighbour
                // lies to the left. The two entries removed by ID are not carried over. With no
                // neighbour the table stays empty and nothing is applied.
                Hashtable ht = new Hashtable();
                if (mergeVector.size() > 1)
                    ht = ((JetRptTableCell) mergeVector.elementAt(1))
                            .getProperties();
                ht.remove(PropertyNameConstant
                        .getNameByID(1823));
                ht.remove(PropertyNameConstant
                        .getNameByID(912));
                int mgged = merge(mergeVector);
                cell = (JetRptTableCell) table.getTableCell(mgged);
                if (!isSubTotal) {
                    applyCellProperties(cell, ht);
                }
            }
        }

        return;
    }

    private void addHeaderInfo(JetRptNewTable table, Vector vt) {
        // Vertical counterpart of addFooterInfo for inline rows, whose cells are stacked in a
        // reference column. Each cell is merged with the first cell of the same row that ends at
        // its top row or starts just below it, and that neighbour's properties go onto the merged
        // cell. Callers pass the cells starting in a newly inserted row, so an inline panel cell
        // created there is joined to the panel cell above or below.
        for (int i = 0; i < vt.size(); i++) {
            JetRptTableCell cell = (JetRptTableCell) vt.elementAt(i);
            JetRptObject parent = (JetRptObject) cell.getParent();
            if (parent instanceof JetRptTableRowObject
                    && ((JetRptTableRowObject) parent).isInline()) {
                int y = cell.getYIndex();
                int y2 = y + cell.getRowNum();
                Vector others = getRowCells((JetRptTableRowObject) parent);
                Vector mergeVector = new Vector();
                boolean isFind = false;
                Hashtable ht = new Hashtable();
                for (int j = 0; j < others.size(); j++) {
                    JetRptTableCell jc = (JetRptTableCell) others.elementAt(j);
                    if (jc == cell)
                        mergeVector.add(jc);
                    else {
                        if (!isFind) {
                            if (jc.getYIndex() + jc.getRowNum() == y) {
                                mergeVector.add(jc);
                                isFind = true;
                                ht = jc.getProperties();
                            } else if (jc.getYIndex() == y2) {
                                mergeVector.add(jc);
                                isFind = true;
                                ht = jc.getProperties();
                            }
                        }
                    }
                }
                int mgged = merge(mergeVector);
                cell = (JetRptTableCell) table.getTableCell(mgged);
                applyCellProperties(cell, ht);
            }
        }
    }

    private void applySortInfos(JetRptNewTable table, Vector sortInfos) {

        // A null vector leaves the table's sort settings untouched, while an empty one clears
        // them. sortBy and sortOrder are parallel lists that getTableGroup reads back in pairs.
        // Both are pushed to the view through registerProperties.
        if (sortInfos == null)
            return;

        table.sortBy.clear();
        table.sortOrder.clear();

        if (sortInfos.size() > 0) {

            for (int i = 0; i < sortInfos.size(); i++) {
                SortInfo info = (SortInfo) sortInfos.get(i);
                table.sortBy.add(info.getFieldName());
                String order = GroupConstant.getStringForOrder(info
                        .getSortType());
                table.sortOrder.add(order);
            }
        }

        Vector setMultiValueVector = new Vector();
        setMultiValueVector.add(table.sortBy);
        setMultiValueVector.add(table.sortOrder);
        registerProperties(setMultiValueVector);
    }

    private void applyOrientation(JetRptNewTable table, TableInfo info) {
        // Writes the orientation through setPropertyValue with a view update; createDefaultTable
        // instead passes it to the constructor.
        setPropertyValue(table.horizontal, String.valueOf(info.isHorizontal()), true);
    }

    private void applyDataSet(JetRptNewTable table, TableInfo info) {

        // The data set is stored as the referenced object, together with the info's inherit flag.
        table.dataSet.setObject(info.getDataSet());
        table.dataInherit.set(info.isInheritDataSet());
    }

    private void applyFilter(JetRptNewTable table, TableInfo info) {
        // A null filter leaves the table without one. Otherwise setIExpression from the parent
        // class attaches it.
        IExpression filter = info.getFilter();
        if (filter == null)
            return;
        setIExpression(table, filter);
    }

    private void applyHeaderInfo(JetRptNewTable table, TableInfo info) {

        // Without a HeaderInfo the table gets no header row at all, since createTable(TableInfo)
        // starts from an empty grid.
        HeaderInfo headerInfo = info.getHeaderInfo();
        if (headerInfo == null)
            return;

        this.createHeaderRow(table, table, headerInfo);
    }

    private void applyFooterInfo(JetRptNewTable table, TableInfo info) {
        // Without a FooterInfo the table gets no footer row.
        FooterInfo footerInfo = info.getFooterInfo();
        if (footerInfo == null)
            return;

        createFooterRow(table, table, footerInfo);
    }

    private JetRptTableRowObject createHeaderRow(JetRptNewTable table, JetRptObject container,
            HeaderInfo info) {
        
        // The container must be the table or a group. A table header has row type 0; a group
        // header has type 3 and is labelled with the group's group-by value. A group header is
        // reduced to one merged cell, and when the table has no columns yet one column is inserted
        // first so the row has a cell to merge.
        JetRptTableRowObject header = null;
        if (container instanceof JetRptNewTable) {
            header = addNewRow(container, 0, getRowName(null, 0), table
                    .getDefaultRowHeight());
        } else if (container instanceof JetRptTableGroup) {
            header = addNewRow(container, 3, getRowName(container, 3), table
                    .getDefaultRowHeight());
            Vector children = getRowCells(header);
            if (children.size() <= 0) {
                insertColumn(table, -1, false);
                children = header.getChildren();
            }
            this.mergeCellsInTabular(table, children);
        }
        // The row is looked up in getRowObjects(table) order to get the index setRowHeightAt
        // expects. A new header is not a positioned inline row, so it is in that list.
        setRowHeightAt(table, ((Vector) getRowObjects(table))
                .indexOf(header), info.getHeight());
        placeFields(table, header, info.getDisplayInfos());
        return header;

    }

    /**
     * Only JetRptTableCell children count; other children of a row are skipped. The order is the
     * row's child order, which rebuildCellsFromTabular keeps in Tabular id order.
     */
    private Vector getRowCells(JetRptTableRowObject row) {
        Vector cells = new Vector();
        Vector children = row.getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof JetRptTableCell)
                cells.addElement(children.elementAt(i));
        }
        return cells;
    }

    public Vector getTableCells(JetRptObject table) {
        // Dispatches on the object: a column yields the cells starting in it, a row its own cells,
        // the table all cells, and anything else an empty vector.
        if (table instanceof JetRptTableColumn) {
            return getCellsStartingInColumn((JetRptTableColumn) table);
        } else if (table instanceof JetRptTableRowObject) {
            return getRowCells((JetRptTableRowObject) table);
        } else if (table instanceof JetRptNewTable) {
            return ((JetRptNewTable) table).getTableCells().elements();
        }
        return new Vector();
    }

    private JetRptTableRowObject createFooterRow(JetRptNewTable table, JetRptObject container,
            FooterInfo info) {
       
        // Footer counterpart of createHeaderRow, with type 1 for the table and type 4 for a group.
        // No column is inserted when the row has no cells, so mergeCellsInTabular may receive an
        // empty list and return -1.
        JetRptTableRowObject footer = null;
        if (container instanceof JetRptNewTable) {
            footer = addNewRow(container, 1, getRowName(null, 1), table
                    .getDefaultRowHeight());
        } else if (container instanceof JetRptTableGroup) {
            footer = addNewRow(container, 4, getRowName(container, 4), table
                    .getDefaultRowHeight());
            Vector children = getRowCells(footer);
            this.mergeCellsInTabular(table, children);
        }
        setRowHeightAt(table, ((Vector) getRowObjects(table))
                .indexOf(footer), info.getHeight());
        placeFields(table, footer, info.getDisplayInfos());
        return footer;
    }

    private void createDetailRow(JetRptNewTable table, JetRptObject container, DetailInfo info) {
        // Detail rows always get the plain label Detail. The container may be the table or a
        // group, and the row is added after the rows already in it.
        JetRptTableRowObject detail = addNewRow(container, 2, getRowName(null,
                2), table.getDefaultRowHeight());
        setRowHeightAt(table, ((Vector) getRowObjects(table))
                .indexOf(detail), info.getHeight());
        placeFields(table, detail, info.getDisplayInfos());
    }

    private void placeFields(JetRptNewTable table, JetRptTableRowObject bottom, Vector tempDFInfos) {
        // A horizontal table places fields by list position. A vertical one groups fields of equal
        // Y into one line across the cells.
        if (table.horizontal.get()) {
            placeFieldsByIndex(table, bottom, tempDFInfos);
        } else {
            placeFieldsByY(table, bottom, tempDFInfos);
        }
    }

    private void placeFieldsByIndex(JetRptNewTable table, JetRptTableRowObject docked, Vector tempDFInfos) {
        // Field i lands in cell i + t, where t is the number of empty cells after the last filled
        // one; anything past the last cell goes into the last cell. Example: a header row without
        // cells in a table without columns gives t = 0, so for three fields three columns are
        // appended and the fields go into cells 0, 1 and 2.
        int clmNum = tempDFInfos.size();
        Vector rTemDFInfs = getRowCells(docked);
        int t = 0;
        for (int i = 0; i < rTemDFInfs.size(); i++) {
            JetRptTableCell rCell = (JetRptTableCell) rTemDFInfs.elementAt(i);
            if (rCell.getChildren() != null && rCell.getChildren().size() > 0) {
                t = i + 1;
            }
        }
        // number of trailing empty cells
        t = rTemDFInfs.size() - t;
        // Columns are appended only for detail rows or a table without columns; header and group
        // rows never widen the table here.
        if (t < clmNum) {
            if (docked instanceof JetRptTableDetail || getTable(docked).getColumNum() == 0) {
                for (int i = 0; i < clmNum - t; i++) {
                    insertColumnAndCells(table, -1, true,
                            table.getDefaultColumnWidth(), true);
                }
            }
        }
        Vector dTemDFInfs = getRowCells(docked);
        boolean flag = true;
        // Group header and footer rows are collapsed into one merged cell that receives every
        // field, and the fields keep their own x and y (flag false).
        if (docked instanceof JetRptTableGroupHeader
                || docked instanceof JetRptTableGroupFooter) {
            if (dTemDFInfs.size() > 1) {
                merge(dTemDFInfs);
            }
            flag = false;
        }
        int k = dTemDFInfs.size() - 1;
        for (int i = 0; i < clmNum; i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) tempDFInfos.elementAt(i);
            JetRptField field = createFieldFromInfo(info);
            // In table headers and detail rows the fields are reset to x 0, y 0, so each starts at
            // its cell's corner.
            if (docked instanceof JetRptTableHeader
                    || docked instanceof JetRptTableDetail) {
                if (flag) {
                    setPropertyValue(field.x, String.valueOf(0), false);
                    setPropertyValue(field.y, String.valueOf(0), false);
                }
                if ((i + t) > k) {
                    addFieldToContainer((JetRptTableCell) dTemDFInfs.elementAt(k), field);
                } else {
                    addFieldToContainer((JetRptTableCell) dTemDFInfs.elementAt(i + t), field);
                }
            } else {
                addFieldToContainer((JetRptTableCell) dTemDFInfs.elementAt(0), field);
            }
        }
    }

    private void placeFieldsByY(JetRptNewTable table, JetRptTableRowObject table2, Vector tempDFInfos) {
        // Fields are grouped by Y. The first group found sets how many columns a detail row or a
        // table without columns needs, and every group then fills cells from index 0. Group header
        // and footer rows again get one merged cell holding all fields.
        IntKeyHashtable violating = groupInfosByY(tempDFInfos);
        int rSize;
        // keys() is null when there are no fields, so an empty info list adds no columns and
        // places nothing.
        Vector violatingY =
                (violating.keys() == null ? new Vector(0) :
                (Vector) violating.get(violating.keys().elementAt(0)));
        rSize = violatingY.size();
        int control2 = rSize;
        Vector rTemDFInfs = getRowCells(table2);
        int t = 0;
        for (int i = 0; i < rTemDFInfs.size(); i++) {
            JetRptTableCell rCell = (JetRptTableCell) rTemDFInfs.elementAt(i);
            if (rCell.getChildren() != null && rCell.getChildren().size() > 0) {
                t = i + 1;
            }
        }
        // number of trailing empty cells
        t = rTemDFInfs.size() - t;
        if (t < control2) {
            if (table2 instanceof JetRptTableDetail || getTable(table2).getColumNum() == 0) {
                for (int i = 0; i < control2 - t; i++) {
                    insertColumnAndCells(table, -1, true,
                            table.getDefaultColumnWidth(), true);
                }
            }
        }
        Vector dTemDFInfs = getRowCells(table2);
        boolean flag = true;
        boolean isHeader = false;
        if (table2 instanceof JetRptTableGroupHeader
                || table2 instanceof JetRptTableGroupFooter) {
            isHeader = true;
            if (dTemDFInfs.size() > 1) {
                merge(dTemDFInfs);
            }
            flag = false;
        }
        int indexCount = dTemDFInfs.size() - 1;
        IntVector keys = violating.keys();
        // k stays 0, so field i of each Y group goes into cell i.
        for (int j = 0; keys != null && j < keys.size(); j++) {
            violatingY = (Vector) violating.get(keys.elementAt(j));
            rSize = violatingY.size();
            int k = 0;
            Vector<JetRptField> fieldsHasWidth = new Vector(0);
            for (int i = 0; i < rSize; i++) {
                DisplayFieldInfo info = (DisplayFieldInfo) violatingY.elementAt(i);
                JetRptField field = createFieldFromInfo(info);
                if (isHeader) {
                    addFieldToContainer((JetRptTableCell) dTemDFInfs.elementAt(0), field);
                } else {
                    if ((i + k) > indexCount) {
                        // place the field to the right of the fields already put in the last cell
                        JetRptTableCell indexCell = (JetRptTableCell) dTemDFInfs.elementAt(indexCount);
                        // Example: three cells (last index 2) and four fields of width 500 in one
                        // Y group, all reset to x 0. Fields 0 to 2 fill cells 0 to 2, and field 3
                        // goes into cell 2 at x 500, the widest right edge among the fields
                        // already placed in this group.
                        int furtherInt = 0;
                        for (int f = 0; f < fieldsHasWidth.size(); f++) {
                            Object o = fieldsHasWidth.get(f);
                            if (o instanceof JRObjectTemplate) {
                                int x = ((JRObjectTemplate) o).x.getUnit() + ((JRObjectTemplate) o).width.getUnit();
                                if (furtherInt < x) {
                                    furtherInt = x;
                                }
                            }
                        }
                        setPropertyValue(field.x, String.valueOf(furtherInt), false);
                        addFieldToContainer(indexCell, field);
                    } else {
                        int index = i + k;
                        // A summary field with a column reference moves to that column when the
                        // whole Y group fits the row (fewer fields than cells) and the reference
                        // is a valid cell index. Otherwise it stays at position i.
                        if (flag) {
                            if (rSize <= indexCount
                                    && info.isSummary()
                                    && info.getRefClmIndex() != -1
                                    && info.getRefClmIndex() <= indexCount) {
                                index = info.getRefClmIndex();
                            }
                            setPropertyValue(field.x, String.valueOf(0), false);
                        }
                        addFieldToContainer((JetRptTableCell) dTemDFInfs.elementAt(index), field);
                    }
                    fieldsHasWidth.add(field);
                }
            }
        }
    }

    private IntKeyHashtable groupInfosByY(Vector fields) {
        // Buckets the display infos by Y in input order. Each bucket keeps the order of its
        // fields, which becomes their cell order.
        IntKeyHashtable ryDFIHash = new IntKeyHashtable();
        int clmNum = fields.size();
        for (int i = 0; i < clmNum; i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) fields.elementAt(i);
            int rY = info.getY();
            Vector sameYDFIs = (Vector) ryDFIHash.get(rY);
            if (sameYDFIs == null) {
                sameYDFIs = new Vector(0);
                ryDFIHash.put(rY, sameYDFIs);
            }
            sameYDFIs.add(info);
        }
        return ryDFIHash;
    }

    private JetRptField createFieldFromInfo(DisplayFieldInfo info) {
        // Builds a field from a display info. Type 9, the type getTitle gives text fields, uses
        // the display name as the field name and sets no separate display name; other types use
        // the field name and carry the display name. Size and position are set without notifying
        // the view, and the info's marks decide which extra properties are bound to another
        // object.
        JetRptField field;
        String txt = info.getDisplayName();
        String fieldName = info.getFieldName();
        String name = "";
        if(info.getFieldType() == 9){
            name = txt;
        }
        else{
            name = fieldName;
        }
        field = simpleComponentLogic.createSimpleField(name, info.getBLName(),
                info.getFieldType(), info.getRenderType());
        if (info.getFieldType() != 9) {
            field.setDisplayName(info.getDisplayName());
        }
        setPropertyValue(field.width, String.valueOf(info.getWidth()), false);
        setPropertyValue(field.height, String.valueOf(info.getHeight()), false);
        setPropertyValue(field.x, String.valueOf(info.getX()), false);
        setPropertyValue(field.y, String.valueOf(info.getY()), false);
        setFieldProps(field, info.getProperties(), info.getMarks(), false);
        // A summary that names a non-blank break field is marked gotoDetail.
        if (info.isSummary() && info.getBreakFieldName()!=null && info.getBreakFieldName().trim().length()!=0) {
            field.gotoDetail.set(true);
        }
        return field;
    }

    private void applyFieldChanges(JetRptNewTable table, JetRptTableRowObject docked, Vector tempDFInfos, TableActionResult rst, int colIndex) {
        // Applies edited display infos to one detail row and records each change in rst under a
        // running column index that starts at colIndex. Action status 1 adds a field, 2 changes an
        // existing one, and any other status keeps or drops it. Existing fields are found by
        // instance name among the row's direct cell children. After the loop, database and
        // parameter fields that no info names report their column as deleted.
        int clmNum = tempDFInfos.size();
        int clmIndex = colIndex;
        DataSet ds = ReportTools.getDataSet(docked);
        Hashtable rFldHash = mapFieldsByInstName(docked);
        Vector displayNames = collectInstNames(tempDFInfos);

        for (int i = 0; i < clmNum; i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) tempDFInfos.elementAt(i);
            String bn = info.getInstName();
            // A new field takes the current column index, and the index then moves on. A title is
            // built only when getTitleAttachingPlace is not the info itself, and it is recorded
            // only when that place is a HeaderInfo.
            if (info.getActionStatus() == 1) {
                rst.addAddedClmIndex(clmIndex);
                JetRptField field = createFieldFromInfo(info);
                ObjectLogicFactory.getDataSetLogic().setFieldPropertiesWidthDataType(ds, info.getFieldName(), null, field);
                rst.putField(clmIndex, field);
                if (info.getTitleAttachingPlace() != info) {
                    DisplayFieldInfo summaryTitle = new DisplayFieldInfo(null, null, info.getDisplayName(), null,
                            info.getWidth(), info.getHeight(), info.getX(), info.getY());
                    summaryTitle.setFieldType(9);
                    summaryTitle.setProperties(isAlignSummaryVertically(info));
                    if (info.getTitleAttachingPlace() instanceof HeaderInfo) {
                        rst.putTitle(clmIndex, createFieldFromInfo(summaryTitle));
                    }
                }
                clmIndex++;
            } else if (info.getActionStatus() == 2) {
                JetRptField field = (JetRptField) rFldHash.get(bn);
                DisplayFieldInfo title = getTitle(ds, field);
                if (field instanceof JetRptDBField
                        || field instanceof JetRptParameterField) {
                    if (info.getSqlType() != getTitleAttachingPlace(ds, field)) {
                        resetDefaultFormatAndAlignment(info, ds);
                        rst.putReplacingObjectsMap(field, info);
                    } else {
                        if (field instanceof JetRptDBField) {
                            ((JetRptDBField) field).columnName.set(info.getFieldName());
                            ((JetRptDBField) field).displayName.set(info.getDisplayName());
                            ((JetRptDBField) field).blColumnName.set(info.getBLName());
                        } else {
                            ((JetRptParameterField) field).param.set(info.getFieldName());
                            ((JetRptParameterField) field).displayName.set(info.getDisplayName());
                        }
                        setFieldProps(field, info.getProperties(), info.getMarks(), true);
                        rst.putReplacedObjectsMap(field, title);
                    }
                    // For a field directly in a cell, the first text field in the header cell of
                    // the same column is renamed to the new display name, and its former
                    // description is recorded.
                    JetContainable parent = field.getParent();
                    if (parent instanceof JetRptTableCell) {
                        // update the title in the table header cell of the same column
                        JetRptTableHeader header = table.getTableHeader();
                        int rowIndex = getRowObjects(table).indexOf(header);
                        int colInd = ((JetRptTableCell) parent).getXIndex();
                        JetRptTableCell headerCell = getTableCell(table, rowIndex, colInd);
                        Vector titles = null;
                        if (headerCell != null) {
                            titles = headerCell.getChildren();
                        }
                        for (int j = 0; titles != null && j < titles.size(); j++) {
                            Object o = titles.get(j);
                            if (o instanceof JetRptTextField) {
                                DisplayFieldInfo ressstt = getTitle(ds, (JetRptTextField) o);
                                ((JetRptTextField) o).displayName.set(info.getDisplayName());
                                ((JetRptTextField) o).text.set(info.getDisplayName());
                                rst.putReplacedObjectsMap((JetRptTextField) o, ressstt);
                                break;
                            }
                        }

                    }

                }
                // The column index advances only for the first data field of a cell, so several
                // fields stacked in one cell count as one column.
                if (isFirstDataField((JetRptTableCell) field.getParent(), field)) {
                    clmIndex++;
                }

            } else {
                // With any other status, a field that neither matches data nor has an old name is
                // recorded as deleted. Its properties and display name are still updated.
                JetRptField field = (JetRptField) rFldHash.get(bn);
                if (field != null) {
                    if (!info.isDataMatch() && info.getOldFieldName() == null) {
                        rst.addDeletedObjects(field);
                    }
                    setFieldProps(field, info.getProperties(), info.getMarks(), true);
                    field.setDisplayName(info.getDisplayName());
                    if (isFirstDataField((JetRptTableCell) field.getParent(), field)) {
                        clmIndex++;
                    }
                }
            }
        }
        // A database or parameter field whose instance name appears in no info is treated as
        // dropped, and its cell's column is reported as deleted.
        Enumeration en = rFldHash.keys();
        int i = 0;
        while (en.hasMoreElements()) {
            String s = (String) en.nextElement();
            Object o = rFldHash.get(s);
            if (o instanceof JetRptDBField || o instanceof JetRptParameterField) {
                if (!displayNames.contains(s)) {
                    JetContainable parent = ((JetRptField) o).getParent();
                    if (parent instanceof JetRptTableCell) {
                        int clm = ((JetRptTableCell) parent).getXIndex();
                        rst.addDeletedClmIndex(clm);
                    }
                }
            }
            i++;
        }
    }

    private void resetDefaultFormatAndAlignment(DisplayFieldInfo info, DataSet ds) {
        // When the info has no field name, it is resolved through its BL name. A missing BL
        // element leaves the info unchanged, and a measure contributes its aggregation function.
        // The three properties named by IDs 800, 979 and 1760 then receive the data set's default
        // format, horizontal alignment and vertical alignment for that field.
        String fieldName = info.getFieldName();
        BLNode node;
        String aggregationType = null;
        if (fieldName == null || fieldName.trim().length() == 0){
            node = ObjectLogicFactory.getDataSetLogic().getRefDataElement(ds, info.getBLName());
            if(node == null){
                return;
            }
            if(node instanceof MeasureInfo){
                aggregationType = ((MeasureInfo)node).getAggFunction();
            }
        }
        info.setProperty(PropertyNameConstant.getNameByID(800),
                ObjectLogicFactory.getDataSetLogic().getDefaultFormat(ds, fieldName, aggregationType));
        info.setProperty(PropertyNameConstant.getNameByID(979),
                ObjectLogicFactory.getDataSetLogic().getDefaultHAlignment(ds, fieldName, aggregationType));
        info.setProperty(PropertyNameConstant.getNameByID(1760),
                ObjectLogicFactory.getDataSetLogic().getDefaultVAlignment(ds, fieldName, aggregationType));
    }

    private boolean isFirstDataField(JetContainable rPrt, JetRptField field) {
        // Looks only at the first database or parameter field among the direct children and
        // returns true when that is the given field. Fields inside paragraphs are not seen, and a
        // null child list gives false.
        Vector children = rPrt.getChildren();
        JetRptField rult = null;
        int i = 0;
        // true if the field is the first data field of the container
        while (children != null && i < children.size()) {
            Object o = children.get(i);
            if (o instanceof JetRptParameterField
                    || o instanceof JetRptDBField) {
                if (o.equals(field)) {
                    rult = field;
                }
                break;
            }
            i++;
        }
        if (rult != null) {
            return true;
        } else {
            return false;
        }
    }

    private void applyStackedFieldChanges(JetRptNewTable table, JetRptTableRowObject table2, Vector tempDFInfos, TableActionResult result) {
        // Counterpart of applyFieldChanges for rows whose fields are stacked in cells; format uses
        // it for header and footer rows, and getSumOnFieldName for later detail rows. New fields
        // are stacked downward below the lowest field of the row's first cell, and nothing is
        // recorded by column.
        int colNum = tempDFInfos.size();
        DataSet ds = ReportTools.getDataSet(table2);
        Hashtable hashtable = mapFieldsByInstName(table2);
        int y = getFirstCellFieldsBottom(table2);
        Vector displayNames = collectInstNames(tempDFInfos);

        for (int i = 0; i < colNum; i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) tempDFInfos.elementAt(i);
            // Text (9) and system (37) infos are not edited here; their names are kept in the list
            // so their fields are not deleted below.
            if (info.getFieldType() == 9 || info.getFieldType() == 37) {
                if (info.getInstName() != null) {
                    displayNames.add(info.getInstName());
                }
                continue;
            }
            String bn = info.getInstName();
            if (info.getActionStatus() == 1) {
                JetRptField field = createFieldFromInfo(info);
                ObjectLogicFactory.getDataSetLogic().setFieldPropertiesWidthDataType(ReportTools.getDataSet(table), info.getFieldName(), null, field);
                // Example: the first cell's fields end at 600 and two new fields are 300 and 250
                // high, so they get y 600 and 900.
                setPropertyValue(field.y, String.valueOf(y), false);
                y = y + field.height.getUnit();
                result.putAddingFldsMap(table2, field);
            } else if (info.getActionStatus() == 2) {
                JetRptField field = (JetRptField) hashtable.get(bn);
                DisplayFieldInfo ressstt = getTitle(ds, field);
                if (field instanceof JetRptDBField
                        || field instanceof JetRptParameterField) {
                    if (field instanceof JetRptDBField) {
                        ((JetRptDBField) field).columnName.set(info.getFieldName());
                        ((JetRptDBField) field).displayName.set(info.getDisplayName());
                        ((JetRptDBField) field).blColumnName.set(info.getBLName());
                    } else {
                        ((JetRptParameterField) field).param.set(info.getFieldName());
                        ((JetRptParameterField) field).displayName.set(info.getDisplayName());
                    }
                    setFieldProps(field, info.getProperties(), info.getMarks(), true);
                    result.putReplacedObjectsMap(field, ressstt);
                }
            } else {
                JetRptField field = (JetRptField) hashtable.get(bn);
                if (field != null) {
                    // A kept field is resized to the info with a view update. A field that matches
                    // no data, has no old name, is no summary and is neither a text nor a system
                    // field is recorded for deletion.
                    if (info.isDataMatch() || info.getOldFieldName() != null || info.isSummary()
                            || info.getFieldType() == 9
                            || info.getFieldType() == 37) {
                        setPropertyValue(field.width, String.valueOf(info.getWidth()), true);
                        setPropertyValue(field.height, String.valueOf(info.getHeight()), true);
                        setFieldProps(field, info.getProperties(), info.getMarks(), true);
                    } else {
                        result.addDeletedObjects(field);
                    }
                }
            }
        }
        // Database and parameter fields sitting in a cell whose instance name no info lists are
        // recorded for deletion.
        Enumeration en = hashtable.keys();

        int i = 0;
        while (en.hasMoreElements()) {
            String s = (String) en.nextElement();
            Object o = hashtable.get(s);
            if (o instanceof JetRptDBField || o instanceof JetRptParameterField) {
                if (!displayNames.contains(s) && (((JetRptField) o).getParent() instanceof JetRptTableCell)) {
                    result.addDeletedObjects((JetRptField) o);
                }
            }
            i++;
        }
    }

    private int getFirstCellFieldsBottom(JetRptTableRowObject tableTitle) {
        // Returns the largest y + height among text, database, parameter and system fields
        // directly in the row's first cell. Paragraphs are ignored, and a row without cells gives
        // 0.
        int value = 0;
        Vector cells = getRowCells(tableTitle);
        if (cells.size() > 0) {
            Vector childs = ((JetRptTableCell) cells.elementAt(0)).getChildren();
            for (int i = 0; i < childs.size(); i++) {
                Object o = childs.elementAt(i);
                if (o instanceof JetRptTextField
                        || o instanceof JetRptDBField
                        || o instanceof JetRptParameterField
                        || o instanceof JetRptSystemField) {
                    int y = ((JetRptField) o).y.getUnit() + ((JetRptField) o).height.getUnit();
                    if (y > value) {
                        value = y;
                    }
                }
            }
            return value;
        } else {
            return value;
        }
    }

    private Hashtable mapFieldsByInstName(JetRptTableRowObject rPart) {
        // Maps instance name to field for text, database, parameter and system fields directly in
        // the row's cells. Fields inside paragraphs are not included, and when a name repeats the
        // last field found wins.
        Hashtable valueToKey = new Hashtable();
        Vector cells = getRowCells(rPart);
        for (int i = 0; i < cells.size(); i++) {
            Vector childs = ((JetRptTableCell) cells.elementAt(i)).getChildren();
            for (int j = 0; j < childs.size(); j++) {
                Object o = childs.elementAt(j);
                if (o instanceof JetRptTextField
                        || o instanceof JetRptDBField
                        || o instanceof JetRptParameterField
                        || o instanceof JetRptSystemField) {
                    valueToKey.put(((JetRptObject) o).getInstName(), o);
                }
            }
        }
        return valueToKey;
    }

    private Vector collectInstNames(Vector tempDFInfos) {
        // Returns the instance names of the infos in order; infos without a name are skipped.
        Vector Names = new Vector();
        for (int i = 0; i < tempDFInfos.size(); i++) {
            DisplayFieldInfo info = (DisplayFieldInfo) tempDFInfos.elementAt(i);
            if (info.getInstName() != null) {
                Names.add(info.getInstName());
            }
        }
        return Names;
    }

    public void setFieldProps(JetRptField field, Hashtable ht, Hashtable properties, boolean isHasWidthHei) {
        // Copies values from ht onto properties the field already has. Unknown keys, JetColumnable
        // properties and references are skipped. When the marks table holds true for a key, the
        // value is bound with setChangeByObject; otherwise it is set as a unit string, so unmarked
        // values must be Strings. isHasWidthHei true sends each change to the view logic.
        if (ht == null) {
            return;
        }
        Hashtable htt = field.getProperties();
        Enumeration en = ht.keys();
        while (en.hasMoreElements()) {
            String key = (String) en.nextElement();
            JetProperty o = (JetProperty) htt.get(key);
            if (o != null && !(o instanceof JetColumnable)
                    && !(o instanceof JetReference)) {
                if (properties != null) {
                    Object bb = properties.get(key);
                    if (bb != null && (Boolean) bb) {
                        o.setChangeByObject(ht.get(key));
                    } else {
                        o.setUnitValue((String) ht.get(key));
                    }
                } else {
                    o.setUnitValue((String) ht.get(key));
                }
                if (isHasWidthHei) {
                    ObjectLogicFactory.getViewLogic().setProperty(field, o);
                }
            }
        }
    }

    private JetRptTableGroup createTableGroup() {
        // Creates a new editable group without rows; callers set groupBy and place it.
        JetRptTableGroup group = new JetRptTableGroup();
        group.setEditable();
        return group;
    }

  private void relabelGroupNameField(JetRptGroupPanel group, GroupInfo groupInfo) {
    // Finds the group-name system field in the group's header and footer rows, either directly in
    // a cell or behind a paragraph replace element. It then refreshes that field from the
    // GroupInfo: the display name from the group field name, and each property of the group field
    // info that the field also has, pushed to the view. Nothing happens when no such field exists.
    Vector gropHeaderAndFooters = group.getChildren();
    JetRptSystemField sf = null;
    for (int i = 0; i < gropHeaderAndFooters.size(); i++) {
      Object nextElement = gropHeaderAndFooters.get(i);
      if (nextElement instanceof JetRptTableGroupHeader || nextElement instanceof JetRptTableGroupFooter) {
        Vector tableRows = getRowCells((JetRptTableRowObject) nextElement);
        for (int j = 0; j < tableRows.size(); j++) {
          Vector chidlrens = ((JetRptTableCell) tableRows.get(j)).getChildren();
          for (int k = 0; k < chidlrens.size(); k++) {
            Object elem = chidlrens.get(k);
            if (elem instanceof JetRptParagraph) {
              Vector paragrahChildrens = getReplacedObjects((JetRptParagraph) elem);
              for (int l = 0; l < paragrahChildrens.size(); l++) {
                if (isGroupNameField((JetRptObject) paragrahChildrens.get(l))) {
                  sf = (JetRptSystemField) paragrahChildrens.get(l);
                  break;
                }
              }
            } else if (elem instanceof JetRptSystemField) {
              // Type 9 is the kind of system field addGroupNameField creates, so this search finds
              // the group-name field placed there.
              if (((Integer) ((JetRptSystemField) elem).fieldType.get()).intValue() == 9) {
                sf = (JetRptSystemField) elem;
                break;
              }
            }
          }
          if (sf != null)
            break;
        }
      }
    }//end loop1
    if (sf == null) {
        return;
    }
    sf.displayName.set(groupInfo.getGroupFieldName());
    if(sf != null &&  groupInfo.getGroupFieldInfo().getProperties() != null){
        Enumeration ep = groupInfo.getGroupFieldInfo().getProperties().keys();
        while(ep.hasMoreElements()){
            String pStr = (String)ep.nextElement();
            JetProperty property =sf.nameToProperty(pStr);
            if(property != null){
               Object obj = groupInfo.getGroupFieldInfo().getProperty(pStr);
               String value;
               if(obj instanceof JetProperty){
                   value = ((JetProperty)obj).toUnitString();
               }else{
                   value = obj.toString();
               }
               property.setUnitValue(value);
               ObjectLogicFactory.getViewLogic().setProperty(sf,property);
            }
        }
    }
  }

  private JetRptTableGroup applyGroupInfo(JetRptTableGroup group, GroupInfo groupInfo) {
    // Writes a GroupInfo onto a group. Type 1 takes sort fields and Top-N options, type 2 the
    // specified-group ranges, and any other type a group order with Top-N options. Filters from
    // the info are appended, the group-name field is relabelled, and every touched property is
    // pushed to the view at the end.
    group.groupBy.set(groupInfo.getGroupFieldName());
    group.blColumnName.set(groupInfo.getBLName());
    if (groupInfo.getGroupType() == 1) {
      // With type 1 and an empty sort list, sortBy and sortOrder are cleared but groupType is not
      // set here; the final set below covers it.
      Vector sortFields = groupInfo.getSortInfos();
      group.sortBy.clear();
      group.sortOrder.clear();
      if (sortFields.size() > 0) {
        for (int i = 0; i < sortFields.size(); i++) {
          SortInfo sortObj = (SortInfo) sortFields.get(i);

          group.sortBy.add(sortObj.getFieldName());
          String sortType = GroupConstant.getStringForOrder(sortObj.getSortType());
          group.sortOrder.add(sortType);
        }
        group.groupType.set(1);
      }
      clearSpecialGroups(group);
      applyGroupAdvanceOption(group, groupInfo.getAdvOption());
    } else if(groupInfo.getGroupType() == 2){
      resetSelection(group);
      applySpecifieldOption(group,groupInfo.getSpecOption());
    }else {
      String groupOrder = GroupConstant.getStringForOrder(groupInfo.getSortType());
      group.groupOrder.set(groupOrder);
      group.groupType.set(0);
      clearSpecialGroups(group);
      applyGroupAdvanceOption(group, groupInfo.getAdvOption());
    }
    group.setSpecialFunction(groupInfo.getSpecialFunction());
    // Filters are appended to the existing children. getRowNum removes a reused group's old
    // filters through getSqlType before calling this.
    Vector groupFilterInfos = groupInfo.getGroupFilterInfos();
    int len = groupFilterInfos.size();
    for (int i = 0; i < len; i++) {
      FilterInfo groupFilterInfo = (FilterInfo) groupFilterInfos.get(i);
      JetRptGroupFilter groupFilter = createGroupFilterFromInfo(groupFilterInfo);
      basicComponentLogic.add(group, groupFilter);
    }
    relabelGroupNameField(group,groupInfo);
    // This overrides every groupType set in the branches above, including 1, 0 and the 2 from
    // applySpecifieldOption, so the group always ends with the type from groupInfo.
    group.groupType.set(groupInfo.getGroupType());
    Vector vTopnProperty = new Vector();
    vTopnProperty.add(group.othersName);
    vTopnProperty.add(group.keepOthers);
    vTopnProperty.add(group.selectType);
    vTopnProperty.add(group.selectN);
    vTopnProperty.add(group.selectStartPosition);
    vTopnProperty.add(group.specFunc);
    vTopnProperty.add(group.specNames);
    vTopnProperty.add(group.specOperators);
    vTopnProperty.add(group.specOpNum);
    vTopnProperty.add(group.specOprands);
    vTopnProperty.add(group.groupType);
    vTopnProperty.add(group.groupOrder);
    vTopnProperty.add(group.sortBy);
    vTopnProperty.add(group.sortOrder);
    registerProperties(vTopnProperty);
    return group;
  }
                  /**
   * add system field for table or textfield.
   */
  private void applyTopNOption(JetRptNewTable table, AdvanceOption advOption) {
        // Copies the Top-N selection from the option to the table. A parameter name binds selectN
        // to that parameter; otherwise the binding is removed before the number is set, so no
        // earlier parameter binding remains. A null option changes nothing.
        if(advOption == null) {
            return;
        }
        String keyForSelectN = advOption.getParameterNameForSelectN();
        if(keyForSelectN != null) {
            table.selectN.setChangeByObject(keyForSelectN);
        }else {
            int selectN = advOption.getSelectN();
            table.selectN.setChangeByObject(null);
            table.selectN.set(selectN);
        }
        table.selectType.set(advOption.getSelectType());
        table.selectStartPosition.set(advOption.getSelectStartPosition());
        Vector v = new Vector();
        v.add(table.selectN);
        v.add(table.selectStartPosition);
        v.add(table.selectType);
        registerProperties(v);
  }
/**
 * 创建系统域
 * @param propertyNames 属性
 */
  private void registerProperties(Vector propertyNames){
      // Sends each property to the view logic with its own parent as the owner; every element must
      // be a JetProperty.
      for(int i =0;i<propertyNames.size();i++){
          JetProperty property = (JetProperty)propertyNames.elementAt(i);
          ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)property.getParent(),property);
      }
  }
    private void applyGroupAdvanceOption(JetRptGroupPanel group, AdvanceOption advOption) {
        // Group version of applyTopNOption that also copies keepOthers and the others name. A null
        // option leaves the group as it is.
        if (advOption == null) {
                return;
        }
        boolean isKeepOthers = advOption.isKeepOthers();
        String othersName = advOption.getOtherName();
        group.keepOthers.set(isKeepOthers);
        group.othersName.set(othersName);
        String keyForSelectN = advOption.getParameterNameForSelectN();
        group.selectType.set(advOption.getSelectType());
        if(keyForSelectN != null) {
            group.selectN.setChangeByObject(keyForSelectN);
        }else {
            int selectN = advOption.getSelectN();
            group.selectN.setChangeByObject(null);
            group.selectN.set(selectN);
        }
        group.selectStartPosition.set(advOption.getSelectStartPosition());
    }

  /**
   * 表格分组
   */
  private void resetSelection(JetRptGroupPanel group) {
     // Clears the group's Top-N selection: no others name, select type 0, no parameter binding,
     // and selectN and start position set to -1.
     group.othersName.set("");
     group.selectType.set(new Integer(0));
     if(group.selectN.isChangeByOther()) {
         group.selectN.setChangeByObject(null);
     }
     group.selectN.set(-1);
     group.selectStartPosition.set(-1);
   }

    private void applySpecifieldOption(JetRptGroupPanel group, SpecifieldOption specifield) {
        // Writes the ranges into four parallel lists that getTableRow reads back: a name and an
        // operator per range, an operand count per range, and all operands in one flat list.
        // Example: range A with operands 1 and 5 and range B with operand 9 give names [A, B],
        // counts [2, 1] and operands [1, 5, 9]. A null option changes nothing.
        if(specifield == null) {
            return;
        }
        String otherName = specifield.getOtherName();
         boolean isKeepOthers = specifield.isKeepOthers();
         group.keepOthers.set(isKeepOthers);
         group.othersName.set(otherName);
         Vector descs = specifield.getSpecifieldDescs();
         // Only a non-empty range list switches the group to type 2 and clears its group order.
         if(descs != null && descs.size() > 0) {
            group.groupOrder.set("");
            group.groupType.set(2);
         }
         group.specNames.clear();
         group.specOperators.clear();
         group.specOpNum.clear();
         group.specOprands.clear();
         int size = descs == null?0:descs.size();
         for(int i = 0 ; i < size; i++) {
                SpecifieldDesc desc = (SpecifieldDesc)descs.get(i);
                group.specNames.add(desc.getGroupName());
                String operator = RangGroupBreaker.getPresentationName(desc.getOperator());
                if(operator != null) {
                   group.specOperators.add(operator);
                }
                Vector operands = desc.getOperands();
                int opendSize = operands.size();
                if(opendSize > 0) {
                    group.specOpNum.add("" + opendSize);
                    for(int j = 0;j < opendSize;j++) {
                        group.specOprands.add(operands.get(j).toString());
                    }
                }
         }
    }

  /**
   * 清空特殊分组的设置
   */
  private void clearSpecialGroups(JetRptGroupPanel group) {
    // Empties the four specified-group lists, so a group set to another type keeps no ranges.
    group.specNames.clear();
    group.specOperators.clear();
    group.specOpNum.clear();
    group.specOprands.clear();
  }

    private JetRptGroupFilter createGroupFilterFromInfo( FilterInfo filterInfo) {
        // Copies the seven filter values into a new editable group filter without attaching it.
        // getUsedDataSet(JetRptGroupFilter) performs the reverse mapping.
        boolean isNot = filterInfo.isNot();
        String fieldName = filterInfo.getFieldName1();//数据库字段名称
        String compareField = filterInfo.getFieldName2();//比较域的名称
        String func = filterInfo.getFunction();//函数字段
        String more = filterInfo.getMore();//other data 域
        String operator = filterInfo.getOperator();//操作符号
        String compareConst = filterInfo.getValue();//参数比较值
        JetRptGroupFilter groupFilter = new JetRptGroupFilter();
        groupFilter.setEditable();//设置过滤为可编辑状态
        groupFilter. not. set( isNot);
        groupFilter.dbField.set(fieldName);
        groupFilter.exp1. set(compareField);
        groupFilter.oper.set( operator);
        groupFilter.exp2.set(compareConst);
        groupFilter.func.set(func );
        groupFilter.more.set( more);
        return groupFilter;
    }

  private void createRowsAndGroups(DataSet dataSet, JetRptNewTable table, JetRptObject rpt_table_or_group,
                           Vector sortChildrens) {
    // Builds the rows of one container from its info children: every detail row first, then each
    // group with its headers, group-name field, nested contents and footers. Rows are added to the
    // container as they are made, so this order is the order they appear in the table.
    Vector detailInfos = new Vector();
    Vector groupInfos = new Vector();
    Vector groupHeaders = new Vector();
    Vector groupFooters = new Vector();
    // splitDetailsAndGroups adds one header list and one footer list per group, empty when absent, so
    // index i lines up across groupInfos, groupHeaders and groupFooters.
    splitDetailsAndGroups(sortChildrens, detailInfos, groupInfos, groupHeaders, groupFooters);
    for (int i = 0; i < detailInfos.size(); i++) {
      DetailInfo detailInfo = (DetailInfo) detailInfos.elementAt(i);
      createDetailRow(table,rpt_table_or_group, detailInfo);
    }
    for (int i = 0; i < groupInfos.size(); i++) { //表格分组
      GroupInfo groupInfo = (GroupInfo) groupInfos.elementAt(i);
      // The group gets its settings before any row is added, because getRowName reads its groupBy
      // for the header and footer labels.
      JetRptTableGroup group = applyGroupInfo(createTableGroup(), groupInfo);
      addGroupToParent(rpt_table_or_group, group);
      Vector groupHeaderInfos = (Vector) groupHeaders.elementAt(i);
      Vector groupFooterInfos = (Vector) groupFooters.elementAt(i);
      for (int hIndex = 0; hIndex < groupHeaderInfos.size(); hIndex++) {
        HeaderInfo headerInfo = (HeaderInfo) groupHeaderInfos.elementAt(hIndex);
        JetRptTableRowObject header = createHeaderRow(table, group, headerInfo);
        // A header shown vertically to the detail is only flagged inline here.
        // createTable(TableInfo) later passes inline headers without a reference column through
        // resetUnreferencedInlineHeaders.
        if (headerInfo.isVerticalToDetail()) {
          header.setInline(true);
        }
      }
      //创建分组域,使用分组域名称
      if (groupInfo.getGroupFieldName() == null && groupInfo.getBLName() == null){
      }else
         if(groupInfo.doseCreateWithGroupName()){
           // The group-name field is added after the headers, so it lands in the first existing
           // header instead of a newly created one.
           addGroupNameField(dataSet,table,group,groupInfo.doseCreateWithGroupName(),groupInfo.getGroupFieldInfo());
         }    //有分组域名才创建
      // Nested contents are built before the footers, so the footers are appended after them.
      createRowsAndGroups(dataSet, table, group, groupInfo.getChildren());
      for (int fIndex = 0; fIndex < groupFooterInfos.size(); fIndex++) {
        FooterInfo footerInfo = (FooterInfo) groupFooterInfos.elementAt(fIndex);
        createFooterRow(table, group, footerInfo);
      }
    }
  }

/**
 * 在分组的行中创建分组名系统域
 */
private void addGroupNameField(DataSet dataSet,JetRptNewTable table,JetRptTableGroup group,boolean type,DisplayFieldInfo info){
  // With type true, puts a group-name system field (type 9) into the first cell of the group's
  // first header row. That row is created when the group has none, and a column is inserted when
  // the row has no cells. Format and style come from the group's data field through
  // getDataContainerType, using the info's properties when given, and addFieldToContainer puts the
  // field ahead of existing content.
  if(type){
   Vector v = this.getStringForOrder(group);
   JetRptTableRowObject keyRow = null;
   //没有可用的行时新建一行
   if(v.size() == 0){
     keyRow = addNewRow(group,3,getRowName(group,3),table.getDefaultRowHeight());
   }else{
     keyRow = (JetRptTableRowObject)v.elementAt(0);
   }
   Vector cells = this.getRowCells(keyRow);
   if(cells.size() <= 0 && table != null) {
       insertColumn(table,-1,false);
       cells  = keyRow.getChildren();
       mergeCellsInTabular(table,cells);
   }
   JetRptTableCell cell = (JetRptTableCell)cells.elementAt(0);
   JetRptSystemField sf = simpleComponentLogic.createSystemField(9);
   if(info != null){
       getDataContainerType(dataSet,group,sf,info.getProperties());
   }else
       getDataContainerType(dataSet,group,sf,null);
   addFieldToContainer(cell,sf);
   }

}
   private void addGroupToParent(JetRptObject parent, JetRptTableGroup group) {
    // A group directly under the table is inserted at the grid's index, which keeps it ahead of
    // the grid like the rows. Inside a group it is appended.
    if (parent instanceof JetRptNewTable) {
      basicComponentLogic.add((JetContainable) parent,
        group, indexInParent(getTable((JetRptObject)parent).getTableGrid()));
    } else {
      basicComponentLogic.add((JetContainable) parent, group);
    }
  }

  /**
   * 将detailInfo和groupInfo分开,并收集各组的组头和组尾信息.
   *
   */
  private void splitDetailsAndGroups(Vector vectors, Vector detailInfos, Vector groupInfos,
                             Vector groupHeaders, Vector groupFooters) {
    // Objects that are neither detail nor group infos are ignored.
    for (int i = 0; i < vectors.size(); i++) {
      Object object = vectors.elementAt(i);
      if (object instanceof DetailInfo) {
        detailInfos.add(object);
      } else if (object instanceof GroupInfo) {
        groupInfos.add(object);
        groupHeaders.add(((GroupInfo) object).getHeaderInfos() == null ? new Vector() :
          ((GroupInfo) object).getHeaderInfos());
        groupFooters.add(((GroupInfo) object).getFooterInfos() == null ? new Vector() :
          ((GroupInfo) object).getFooterInfos());
      }
    }
  }

  private JetRptTableDetail getFirstDetail(JetRptObject table) {
    // Looks only at direct children, so a table whose detail rows all sit inside groups gives
    // null.
    Vector objects = table.getChildren();
    for (int i = 0; i < objects.size(); i++) {
      JetRptObject object = (JetRptObject) objects.elementAt(i);
      if (object instanceof JetRptTableDetail) {
        return (JetRptTableDetail) object;
      }
    }
    return null;
  }

  /**
   * @param colNum an <code>int</code> value
   * @return an <code>JetRptNewTable</code> value
   */
  public JetRptNewTable createTable(int colNum) {
    return createTableWithColumns(colNum,false);
  }
  private JetRptNewTable createTableWithColumns(int colNum,boolean type){
      // A negative count gives null, and zero gives the default three-row table without columns.
      // Each column is appended after the last one with the default width; the first insert
      // creates the Tabular, since the default table has none.
      if (colNum < 0) {
          return null;
      }
      JetRptNewTable table = createDefaultTable(type);
      for (int i = 0; i < colNum; i++) {
          insertColumnAndCells(table, -1, true, table.getDefaultColumnWidth(), true);
      }
      //安排序别.
      updateTableWidth(table);
      setHeaderCellScopes(table);
      return table;
  }
  /**
   * @param jetRptnewtable a <code>JetRptNewTable</code> value
   * @return an <code>JetRptNewTable</code> value
   */
  public JetRptNewTable removeTable(JetRptNewTable jetRptnewtable) {
    // Removes the table from its parent through basicComponentLogic and returns what that call
    // returns.
    return (JetRptNewTable) basicComponentLogic.remove(jetRptnewtable);
  }

  /**
   * @param table a <code>JetRptNewTable</code> value
   * @param flag a <code>boolean</code> value
   * @return an <code>JetRptNewTable</code> value
   */
  public JetRptNewTable setHorizontal(JetRptNewTable table, boolean flag) {
    // flipOrientation inverts the table's current orientation, so two calls bring back the
    // starting layout; header scopes are then refreshed to match.
    flipOrientation(table);
    setHeaderCellScopes(table);
    return table;
  }

  private void flipOrientation(JetRptNewTable table) {
    // Switches orientation and transposes sizes. states collects the new column widths and tatae
    // the new row heights, and both are applied at the end together with the cell sizes. The new
    // column widths come from old cell heights divided by the columns each cell spans, keeping the
    // largest value per column.
    setPropertyValue(table.horizontal, String.valueOf(!table.horizontal.get()),true);
    int height =0;
    int width = 0;
   // Now horizontal: each row's height becomes its widest cell's width. Example: a row whose cells
   // are 2000 and 3000 wide gets height 3000, and a 400-high cell spanning two columns asks for at
   // least 200 in each.
   if(table.horizontal.get()){
     int rowNum = table.getRowNum();
     int[] states = new int[table.getColumNum()];
     int[] tatae = new int[rowNum];
     for (int i = 0; i < rowNum; i++) {
       JetRptTableRowObject row = this.getTableRow(table,i);
       Vector cells = this.getRowCells(row);
       int cellWidth =this.getMaxCellWidth(cells);
       for (int j = 0; j < cells.size(); j++) {
         JetRptTableCell cell = (JetRptTableCell) cells.elementAt(j);

         // 组头组尾的高度上限为 7200
         if(cellWidth > 7200 &&(row instanceof JetRptTableGroupHeader || row instanceof JetRptTableGroupFooter)){

                 // The capped width becomes the row height, and the cell's children are stacked
                 // vertically. Example: a group header 9000 wide gets height 7200, and its
                 // children of heights 300 and 400 in a one-column cell ask for a column width of
                 // 700.
                 cellWidth = 7200;
                 Vector paragraph = cell.getChildren();
                 int every = this.sumChildHeights(paragraph)/cell.getColNum();
                 for(int k =  cell.getXIndex();k < cell.getXIndex() + cell.getColNum();k++){
                 if(every > states[k])
                     states[k] = every;
             }
                 this.stackChildren(paragraph,true);
         }else{
             int every = cell.height.getUnit()/cell.getColNum();
             for(int k =  cell.getXIndex();k < cell.getXIndex() + cell.getColNum();k++){
                 if(every > states[k])
                     states[k] = every;
             }
         }
       }
       tatae[i] = cellWidth;
     }//endloop1
    Vector groupHeadersAndFooters = table.getInlinePanels();
    // Inline panels are sized last: a column still at 0 gets 1037 split over the cell's span, and
    // a panel cell taller than 1037 has its children laid side by side.
    int should = 1037;
    for(int i =0;i < groupHeadersAndFooters.size();i++){
        Vector cells = this.getRowCells((JetRptTableGroupHeader)groupHeadersAndFooters.elementAt(i));
        for(int j = 0;j < cells.size();j++){
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(j);
            int every = should/cell.getColNum();
            for(int k =  cell.getXIndex();k < cell.getXIndex() + cell.getColNum();k++){
                 if(states[k] == 0)
                     states[k] = every;
            }
            if(should < cell.height.getUnit()){
                Vector paragraph = cell.getChildren();
                this.stackChildren(paragraph,false);
            }
        }
    }
      this.applyRowAndColumnSizes(table,tatae,states);
    }else {//verticle
       int rowNum = table.getRowNum();
       int[] states = new int[table.getColumNum()];
       int[] tatae = new int[rowNum];
       // In the vertical layout every row gets the same height from getMaxColumnWidth. Cells wider than that
       // height have their children laid side by side.
       int colHeght = getMaxColumnWidth(table);
       // Example: columns 1500 and 2500 wide make every row 2500 high, and a 600-high cell
       // spanning two columns asks for 300 per column.
       for (int i = 0; i < rowNum; i++) {
           JetRptTableRowObject row = this.getTableRow(table,i);
           Vector cells = this.getRowCells(row);
           for (int j = 0; j < cells.size(); j++) {
               JetRptTableCell cell = (JetRptTableCell) cells.elementAt(j);
               int every = cell.height.getUnit()/cell.getColNum();
               for(int k =  cell.getXIndex();k < cell.getXIndex() + cell.getColNum();k++){
                   if(every > states[k])
                       states[k] = every;
               }
               if(colHeght < cell.width.getUnit()){
                  Vector paragraph = cell.getChildren();
                   this.stackChildren(paragraph,false);
               }
               }
             tatae[i] = colHeght;
       }//endloop1
      Vector groupHeadersAndFooters = table.getInlinePanels();
      for(int i =0;i < groupHeadersAndFooters.size();i++){
        Vector cells = this.getRowCells((JetRptTableGroupHeader)groupHeadersAndFooters.elementAt(i));
        // Inline panel columns not yet sized take the panel's tallest cell height, capped at 6000
        // with the children stacked, split over the cell's span.
        int bestSize = getMaxCellHeight(cells);
           for(int j = 0;j < cells.size();j++) {
               JetRptTableCell cell = (JetRptTableCell) cells.elementAt(j);
               // 宽度上限为 6000
               if(bestSize > 6000) {
                   bestSize = 6000;
                   Vector children  = cell.getChildren();
                   this.stackChildren(children,true);
               }
           int every = bestSize / cell.getColNum();
           for (int k = cell.getXIndex(); k < cell.getXIndex() + cell.getColNum(); k++) {
               if (states[k] == 0){
                   states[k] = every;
                 }
                 }
               }
      }
         this.applyRowAndColumnSizes(table,tatae,states);
   }
     // Totals are recomputed from the new sizes, and setDefaultCellWH receives the new
     // orientation.
     this.updateTableHeight(table);
     this.updateTableWidth(table);
     table.setDefaultCellWH(table.horizontal.get());
    }
/**
 * 用以计算元素的总高度
 * @param bestSize 文本元素
 *
 */
private int sumChildHeights(Vector bestSize){
    // Sums the heights of direct templates and of the objects behind paragraph replace elements.
    // flipOrientation uses it to turn a capped group cell's content into a column width.
    int state =0;
    for(int i =0;i < bestSize.size();i++){
        Object children = bestSize.get(i);
        if(children instanceof JetRptParagraph){
            Vector gegeVector = this.getReplacedObjects((JetRptParagraph)children);
            for(int j = 0;j < gegeVector.size();j++){
                state = state + ((JRObjectTemplate)gegeVector.get(j)).height.getUnit();
            }
        }else{
            if(children instanceof JRObjectTemplate){
               state = state + ((JRObjectTemplate)children).height.getUnit();
            }
        }
    }
    return state;
}
/**
 * 用于矫正Paragraph内的 Children的坐标。
 * @param bestSize 空间元素
 * @param type 区分高和宽
 *
 */
private void stackChildren(Vector bestSize,boolean type){
    // type true stacks the objects vertically (x 0, y a running total of heights); false lays them
    // in a row (y 0, x a running total of widths). Paragraph contents are stacked on their own,
    // starting from 0. Example: heights 200 and 300 with type true give y 0 and 200.
    int state = 0;
    for(int i =0;i < bestSize.size();i++){
        Object children = bestSize.elementAt(i);
        if(type){
            if(children instanceof JetRptParagraph)
               stackChildren(getReplacedObjects((JetRptParagraph)children),type);
            else if(children instanceof JRObjectTemplate){
                setPropertyValue(((JRObjectTemplate)children).x,String.valueOf(0),true);
                setPropertyValue(((JRObjectTemplate)children).y,String.valueOf(state),true);
                state = state + ((JRObjectTemplate)children).height.getUnit();
            }
        }else{
            if(children instanceof JetRptParagraph)
             stackChildren(getReplacedObjects((JetRptParagraph)children),type);
            else if(children instanceof JRObjectTemplate){
                setPropertyValue(((JRObjectTemplate)children).x,String.valueOf(state),true);
                setPropertyValue(((JRObjectTemplate)children).y,String.valueOf(0),true);
                state = state + ((JRObjectTemplate)children).width.getUnit();
            }
        }
    }
}
/**
 * 矫正所有的row .column.对于有合并的做要特殊处理的cell.就以他的面积为标准.
 * @param table a table
 * @param blackSize 各行的高度
 * @param leftTop 各列的宽度
 *
 */
private void applyRowAndColumnSizes(JetRptNewTable table,int[] blackSize,int[] leftTop){
    // Column i takes leftTop[i] and row j takes blackSize[j]. Each cell's height and width are
    // then set to the sums of the rows and columns it spans, and its children are clipped to fit.
    for(int i =0;i < leftTop.length;i++){
        setPropertyValue(table.getTableColumn(i).colWidth,String.valueOf(leftTop[i]),true);
    }
    Vector gropHeadersAndFooters = this.getRowObjects(table);
    for(int j =0;j < blackSize.length;j++){
        // getRowObjects must return at least as many rows as blackSize has entries, in row order,
        // because index j matches the row index used to fill blackSize.
        JetRptTableRowObject row = (JetRptTableRowObject)gropHeadersAndFooters.elementAt(j);
        setPropertyValue(row.height,String.valueOf(blackSize[j]),true);
    }
    Vector states = table.getTableCells().elements();
    for(int t = 0;t < states.size();t++){
        JetRptTableCell cell =(JetRptTableCell)states.elementAt(t);
        int w = 0;
        for(int k = cell.getYIndex();k < cell.getYIndex() + cell.getRowNum();k ++)
             w = w + table.getRowHeight(k).getUnit();
        setPropertyValue(cell.height,String.valueOf(w),true);
        w = 0;
        for(int k = cell.getXIndex();k < cell.getXIndex() + cell.getColNum();k ++)
             w = w + table.getColumWidth(k).getUnit();
        setPropertyValue(cell.width,String.valueOf(w),true);
        //按单元格大小调整其中的子元素
        this.fitChildrenToCell(table,cell);
     }
   }
 /**
 * 按单元格的大小重设其中的子元素
 * @param table a table
 * @param cell a cell
 *
 */
private void fitChildrenToCell(JetRptNewTable table,JetRptTableCell cell){
    // Objects larger than the cell are reduced to its size, either directly or through a
    // paragraph. Smaller objects and all positions are left alone.
    Vector states = cell.getChildren();
    for(int i =0;i < states.size();i++){
        JetRptObject object = (JetRptObject)states.elementAt(i);
        if(object instanceof JetRptParagraph)
            this.fitParagraphToCell(table,(JetRptParagraph)object,cell.width.get(),cell.height.get());
        else if(object instanceof JRObjectTemplate)
            this.fitObjectToCell(table,(JRObjectTemplate)object,cell.width.getUnit(),cell.height.getUnit());
    }
}

    private void scaleColumnWidths(JetRptNewTable table, float scale)
    {
        // Multiplies every column width by scale, truncating, and rescales the contents of the
        // cells starting in each column. Example: 1000 at 0.8 becomes 800.
        for(int column = table.getColumNum() - 1; column >= 0; column--)
            setColumnWidthAndFitCells(table, column, (int)(table.getColumWidth(column).getUnit() * scale));

    }

    private void setAllColumnWidths(JetRptNewTable table, int width)
    {
        // Gives every column the same width and rescales each starting cell's contents in
        // proportion.
        for(int column = table.getColumNum() - 1; column >= 0; column--)
            setColumnWidthAndFitCells(table, column, width);

    }

    private void fitParagraphToCell(JetRptNewTable table, JetRptParagraph paragraph, int widthLimit, int heightLimit)
    {
        // Only direct children of the paragraph that are templates are clipped.
        Vector children = paragraph.getChildren();
        for(int index = 0; index < children.size(); index++)
        {
            JetRptObject child = (JetRptObject)children.elementAt(index);
            if(child instanceof JRObjectTemplate)
                fitObjectToCell(table, (JRObjectTemplate)child, widthLimit, heightLimit);
        }

    }

    // Horizontal tables swap the roles of the two limits.
    private void fitObjectToCell(JetRptNewTable table, JRObjectTemplate template, int widthLimit, int heightLimit)
    {
        // Only shrinks. Example: in a vertical table a 900-wide object in a 700-wide cell becomes
        // 700 wide; in a horizontal table its height is compared with that 700 limit instead.
        if(table.horizontal.get())
        {
            if(template.height.getUnit() > widthLimit)
                setPropertyValue(template.height, String.valueOf(widthLimit), true);
            if(template.width.getUnit() > heightLimit)
                setPropertyValue(template.width, String.valueOf(heightLimit), true);
        } else
        {
            if(template.height.getUnit() > heightLimit)
                setPropertyValue(template.height, String.valueOf(heightLimit), true);
            if(template.width.getUnit() > widthLimit)
                setPropertyValue(template.width, String.valueOf(widthLimit), true);
        }
    }

    private void scaleRowHeights(JetRptNewTable table, float scale)
    {
        // The row's index in getRowObjects is also used for table.getRowHeight, so both orders
        // must agree. Example: scale 0.5 turns a 600 row into 300 and rescales its cells'
        // contents.
        Vector rows = getRowObjects(table);
        for(int index = 0; index < rows.size(); index++)
        {
            JetRptTableRowObject row = (JetRptTableRowObject)rows.elementAt(index);
            setRowHeightAndFitCells(table, row, (int)(table.getRowHeight(index).getUnit() * scale));
        }

    }

    private int getMaxColumnWidth(JetRptNewTable table)
    {
        // Returns 0 when the table has no columns.
        int maxWidth = 0;
        int columnCount = table.getColumNum();
        for(int column = 0; column < columnCount; column++)
        {
            int width = table.getColumWidth(column).getUnit();
            if(width > maxWidth)
                maxWidth = width;
        }

        return maxWidth;
    }

    private int getMaxCellHeight(Vector cells)
    {
        // Returns the tallest of the given cells, or 0 for an empty list.
        int maxHeight = 0;
        for(int index = 0; index < cells.size(); index++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(index);
            if(cell.height.getUnit() > maxHeight)
                maxHeight = cell.height.getUnit();
        }

        return maxHeight;
    }

    private int getMaxCellWidth(Vector cells)
    {
        // Returns the widest of the given cells, or 0 for an empty list.
        int maxWidth = 0;
        for(int index = 0; index < cells.size(); index++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(index);
            if(cell.width.getUnit() > maxWidth)
                maxWidth = cell.width.getUnit();
        }

        return maxWidth;
    }

    private void setAllRowHeights(JetRptNewTable table, int height)
    {
        // Gives every row in getRowObjects order the same height and rescales the contents of each
        // row's own cells.
        Vector rows = getRowObjects(table);
        for(int index = 0; index < rows.size(); index++)
        {
            JetRptTableRowObject row = (JetRptTableRowObject)rows.elementAt(index);
            setRowHeightAndFitCells(table, row, height);
        }

    }

    private JetRptTableCell getTopLeftCell(Vector cells)
    {
        // Keeps a running pick and replaces it whenever a later cell has a smaller column or a
        // smaller row index. For cells sharing a column this is the topmost; for cells sharing a
        // row, the leftmost. Null for an empty list.
        int xIndex = -1;
        int yIndex = -1;
        JetRptTableCell result = null;
        for(int index = 0; index < cells.size(); index++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(index);
            if(xIndex < 0 || cell.getXIndex() < xIndex || yIndex < 0 || cell.getYIndex() < yIndex)
            {
                xIndex = cell.getXIndex();
                yIndex = cell.getYIndex();
                result = cell;
            }
        }

        return result;
    }

    private JetRptTableCell getBottomRightCell(Vector cells)
    {
        // Mirror of getTopLeftCell with larger indexes: the bottom cell of a column or the
        // rightmost cell of a row, null for an empty list.
        int xIndex = -1;
        int yIndex = -1;
        JetRptTableCell result = null;
        for(int index = 0; index < cells.size(); index++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(index);
            if(xIndex < 0 || cell.getXIndex() > xIndex || yIndex < 0 || cell.getYIndex() > yIndex)
            {
                xIndex = cell.getXIndex();
                yIndex = cell.getYIndex();
                result = cell;
            }
        }

        return result;
    }

    public JetRptTableRowObject changeInlinePanelStatus(JetRptNewTable table, JetRptTableRowObject row)
    {
        // Toggles a row between a normal row and an inline panel, carrying its contents and its
        // first cell's properties, minus two entries removed by ID, across. Inline to normal: the
        // reference column goes, a grid row is inserted at the row's index, and its cells are
        // merged into one holding the contents side by side. Normal to inline: its grid row is
        // deleted and a reference column is added before its first column, with the contents
        // stacked in its first cell.
        if(row == null)
            return row;
        if(row.isInline())
        {
            Vector cells = getRowCells(row);
            Vector contents = new Vector();
            Hashtable properties = new Hashtable();
            for(int index = 0; index < cells.size(); index++)
            {
                contents.addAll(((JetRptTableCell)cells.elementAt(index)).getChildren());
                if(index == 0)
                {
                    properties = ((JetRptTableCell)cells.elementAt(index)).getProperties();
                    properties.remove(PropertyNameConstant.getNameByID(1823));
                    properties.remove(PropertyNameConstant.getNameByID(912));
                }
            }

            // The reference index is read before setRefXIndex(-1). After the column is removed,
            // panels to its right shift left. Example: with five columns and reference 2, four
            // columns remain and references 3 and 4 become 2 and 3.
            removeColumn(table, row.getRefXIndex());
            shiftInlinePanelRefs(table, row.getRefXIndex() + 1, table.getColumNum(), -1);
            row.setInline(false);
            row.setRefXIndex(-1);
            int rowIndex = table.getRowIndex(row);
            Tabular tabular = table.getTabular();
            if(tabular != null)
            {
                // The row gets a grid row again only when the table has a Tabular; without one it
                // gets no cells.
                insertTabularRow(tabular, rowIndex, true);
                rebuildCellsFromTabular(table, null);
            }
            JetRptTableCell mergedCell = table.getTableCell(merge(getRowCells(row)));
            if(mergedCell != null)
            {
                for(int index = 0; index < contents.size(); index++)
                    basicComponentLogic.add(mergedCell, (JetObject)contents.elementAt(index));

                stackChildren(contents, false);
                applyCellProperties(mergedCell, properties);
            }
            // Cells of inline panels that start in this row are merged back into their panels.
            addHeaderInfo(table, getCellsStartingInRow(table, table.getRowIndex(row)));
            return row;
        } else
        {
            int rowIndex = table.getRowIndex(row);
            int firstColumn = getMinXIndex(getRowCells(row));
            Vector cells = getRowCells(row);
            Vector contents = new Vector();
            Hashtable properties = new Hashtable();
            for(int index = 0; index < cells.size(); index++)
            {
                contents.addAll(((JetRptTableCell)cells.elementAt(index)).getChildren());
                if(index == 0)
                {
                    properties = ((JetRptTableCell)cells.elementAt(index)).getProperties();
                    properties.remove(PropertyNameConstant.getNameByID(1823));
                    properties.remove(PropertyNameConstant.getNameByID(912));
                }
            }

            // An inline panel is forced visible: not suppressed, not invisible, not suppressed
            // when empty, and exported to DHTML.
            row.setInline(true);
            setPropertyValue(row.suppressed, "false", true);
            setPropertyValue(row.invisible, "false", true);
            setPropertyValue(row.suppressedIfNoRecords, "false", true);
            setPropertyValue(row.exportToDHTML, "true", true);
            // Deleting the grid row and rebuilding leaves the row without cells;
            // addInlineRefColumn then gives it cells in the new column.
            deleteTabularRow(table, rowIndex);
            rebuildCellsFromTabular(table, null);
            addInlineRefColumn(table, row, rowIndex, firstColumn);
            JetRptTableCell firstCell = null;
            Vector newCells = getRowCells(row);
            if(newCells.size() > 0)
                firstCell = (JetRptTableCell)newCells.elementAt(0);
            if(firstCell != null)
            {
                for(int index = 0; index < contents.size(); index++)
                    basicComponentLogic.add(firstCell, (JetObject)contents.elementAt(index));

                stackChildren(contents, true);
                applyCellProperties(firstCell, properties);
            }
            return row;
        }
    }

    private JetRptTableRowObject addInlineRefColumn(JetRptNewTable table, JetRptTableRowObject row, int rowIndex, int columnIndex)
    {
        boolean before = true;
        JetRptTableColumn column = addGridColumn(table, columnIndex, before, table.getDefaultColumnWidth());
        int newColumnIndex = table.getColumnIndex(column);
        shiftInlinePanelRefs(table, newColumnIndex, table.getColumNum() - 1, 1);
        row.setInline(true);
        row.setRefXIndex(newColumnIndex);
        Tabular tabular = table.getTabular();
        if(tabular != null)
        {
            insertTabularColumn(tabular, columnIndex, before);
            rebuildCellsFromTabular(table, null);
        }
        merge(getRowCells(row));
        addFooterInfo(table, getCellsStartingInColumn(column), false);
        // A horizontal table grows in height for a new column and a vertical one in width.
        if(table.horizontal.get())
            updateTableHeight(table);
        else
            updateTableWidth(table);
        return row;
    }

    public JetRptTableRowObject removeInlinePanel(JetRptTableRowObject row)
    {
        // A normal row goes through removeRowFromTable, which sends inline rows back here. For an
        // inline panel, the row object is removed, then its reference column, and references to
        // its right shift left by one.
        JetRptNewTable table = getTable(row);
        if(!row.isInline())
        {
            return removeRowFromTable(table, row);
        } else
        {
            JetRptTableGroupHeader header = (JetRptTableGroupHeader)basicComponentLogic.remove(row);
            removeColumn(table, row.getRefXIndex());
            shiftInlinePanelRefs(table, row.getRefXIndex() + 1, table.getColumNum(), -1);
            return header;
        }
    }

    // Shifts the reference column of every inline panel whose index lies in [from, to] by delta.
    private void shiftInlinePanelRefs(JetRptNewTable table, int from, int to, int delta)
    {
        // Example: from 3, to 5, delta 1 moves references 3, 4 and 5 to 4, 5 and 6, and leaves 2
        // and 6 alone.
        Vector inlinePanels = table.getInlinePanels();
        for(int index = 0; index < inlinePanels.size(); index++)
        {
            JetRptTableGroupHeader header = (JetRptTableGroupHeader)inlinePanels.elementAt(index);
            int refXIndex = header.getRefXIndex();
            if(refXIndex >= from && refXIndex <= to)
                header.setRefXIndex(refXIndex + delta);
        }

    }

    // Updates inline panel references after a column moved from one index to another.
    private void moveInlinePanelRefs(JetRptNewTable table, int from, int to)
    {
        // Panels at from are collected first so the shift does not touch them. Example: moving
        // column 1 to 3 shifts references 2 and 3 to 1 and 2, and the collected panels then take
        // 3.
        Vector inlinePanels = table.getInlinePanels();
        Vector moved = new Vector();
        for(int index = 0; index < inlinePanels.size(); index++)
            if(((JetRptTableGroupHeader)inlinePanels.elementAt(index)).getRefXIndex() == from)
                moved.add(inlinePanels.elementAt(index));
        if(from > to)
            shiftInlinePanelRefs(table, to, from - 1, 1);
        else if(from < to)
            shiftInlinePanelRefs(table, from + 1, to, -1);
        for(int index = 0; index < moved.size(); index++)
            ((JetRptTableGroupHeader)moved.elementAt(index)).setRefXIndex(to);
    }

    // Updates inline panel references after two columns swapped places.
    private void swapInlinePanelRefs(JetRptNewTable table, int first, int second)
    {
        // Does nothing when the two indexes are equal.
        if(first < second || first > second)
        {
            shiftInlinePanelRefs(table, first, first, second - first);
            shiftInlinePanelRefs(table, second, second, first - second);
        }
    }

    public JetRptTableRowObject insertInlinePanelRefCol(JetRptNewTable table, JetContainable container, int index, int rowType, boolean before, int rowHeight)
    {
        // Creates an inline row through getColIndex, then a default-width column at index, before
        // or after, which becomes its reference. Later references shift right before the row's own
        // is set. The Tabular gains the matching column, the row's cells are merged, and the new
        // column's group header and footer cells are merged with their neighbours.
        JetRptTableRowObject row = getColIndex(table, container, index, rowType, before, rowHeight);
        row.setInline(true);
        JetRptTableColumn column = addGridColumn(table, index, before, table.getDefaultColumnWidth());
        int columnIndex = table.getColumnIndex(column);
        shiftInlinePanelRefs(table, columnIndex, table.getColumNum() - 1, 1);
        row.setRefXIndex(columnIndex);
        Tabular tabular = table.getTabular();
        if(tabular != null)
        {
            insertTabularColumn(tabular, index, before);
            rebuildCellsFromTabular(table, null);
        }
        merge(getRowCells(row));
        addFooterInfo(table, getCellsStartingInColumn(column), false);
        if(table.horizontal.get())
            updateTableHeight(table);
        else
            updateTableWidth(table);
        return row;
    }

    public JetRptTableRowObject insertInlinePanel(JetRptNewTable table, JetContainable container, int rowIndex, int rowType, boolean before, int rowHeight)
    {
        // Inserts a sibling row of the requested type, then takes the row now at rowIndex as
        // reference and adds the panel's column before that row's leftmost column. When that row
        // has no cells, getMinXIndex returns -1 and addGridColumn appends the column. Returns null
        // when no row sits at rowIndex.
        JetRptTableRowObject row = insertSiblingRow(table, container, rowIndex, rowType, before, rowHeight);
        row.setInline(true);
        int firstColumn = 0;
        boolean beforeColumn = true;
        JetRptTableRowObject referenceRow = table.getTableRowObj(rowIndex);
        if(referenceRow == null)
        {
            return null;
        } else
        {
            if(referenceRow != null)
            {
                Vector cells = getRowCells(referenceRow);
                firstColumn = getMinXIndex(cells);
            }
            JetRptTableColumn column = addGridColumn(table, firstColumn, beforeColumn, table.getDefaultColumnWidth());
            int columnIndex = table.getColumnIndex(column);
            shiftInlinePanelRefs(table, columnIndex, table.getColumNum() - 1, 1);
            row.setRefXIndex(columnIndex);
            Tabular tabular = table.getTabular();
            if(tabular != null)
            {
                insertTabularColumn(tabular, firstColumn, beforeColumn);
                rebuildCellsFromTabular(table, null);
            }
            merge(getRowCells(row));
            addFooterInfo(table, getCellsStartingInColumn(column), false);
            if(table.horizontal.get())
                updateTableHeight(table);
            else
                updateTableWidth(table);
            return row;
        }
    }

    public JetRptNewTable insertColumn(JetRptNewTable table, int index, boolean before)
    {
        // The new column copies the width of the column at index, or takes the default width when
        // getTableColumn finds none.
        JetRptTableColumn column = table.getTableColumn(index);
        int width = table.getDefaultColumnWidth();
        if(column != null)
            width = table.getColumWidth(index).getUnit();
        return insertColumn(table, index, before, width);
    }

    public JetRptNewTable insertColumn(JetRptNewTable table, int index, boolean before, int width)
    {
        // An index beyond the column count is logged and ignored. An index equal to the count, and
        // -1, both reach insertColumnAndCells.
        if(index > table.getColumNum())
        {
            JRLog.trace(6, (new StringBuffer()).append("Not find column:").append(index).toString());
            return table;
        } else
        {
            insertColumnAndCells(table, index, before, width, true);
            return table;
        }
    }

    private Tabular ensureTabular(JetRptNewTable table)
    {
        // Creates a Tabular sized to the current rows and columns when the table has none and
        // either count is positive. It then returns whatever Tabular the table holds, which is
        // null for a table with no rows and no columns.
        int rowCount = table.getRowNum();
        int columnCount = table.getColumNum();
        if(table.getTabular() == null && (rowCount > 0 || columnCount > 0))
            table.createTabular(rowCount, columnCount);
        return table.getTabular();
    }

    private void clearTableBottomRightBorders(JetRptNewTable table)
    {
        // Sets the table's bottom and right border styles to None. rebuildCellsFromTabular clears
        // the top and left borders of every cell it creates.
        table.bottom.set("None");
        table.right.set("None");
    }

    private void clearCellTopLeftBorders(JetRptTableCell cell)
    {
        cell.top.set("None");
        cell.left.set("None");
    }

    private JetRptTableColumn insertColumnAndCells(JetRptNewTable table, int index, boolean before, int width, boolean adjust)
    {
        // -1 means after the last column: with three columns, index becomes 2 and insertIndex 3,
        // and on a table without columns index becomes -1 and insertIndex 0. With adjust set,
        // cells of the new column that sit in group header or footer rows are merged with a
        // neighbour, and properties are copied only when inserting before.
        if(index == -1)
        {
            index = table.getColumNum() - 1;
            before = false;
        }
        int insertIndex = before ? index : index + 1;
        JetRptTableColumn column = new JetRptTableColumn();
        column.setEditable();
        setPropertyValue(column.colWidth, String.valueOf(width), false);
        column = (JetRptTableColumn)basicComponentLogic.add(table.getTableGrid().getTableColGroup(), column, insertIndex);
        Tabular tabular = table.getTabular();
        // ensureTabular runs after the column object exists, so a new Tabular already counts it.
        if(tabular != null)
            insertTabularColumn(tabular, index, before);
        else
            ensureTabular(table);
        rebuildCellsFromTabular(table, null);
        if(table.horizontal.get())
            updateTableHeight(table);
        else
            updateTableWidth(table);
        Vector cells = getCellsStartingInColumn(column);
        if(adjust)
            addFooterInfo(table, cells, !before);
        return column;
    }

    /**
     * Unlike insertColumnAndCells, this only adds the grid column; callers update the tabular, the
     * panel references and the layout themselves.
     */
    private JetRptTableColumn addGridColumn(JetRptNewTable table, int index, boolean before, int width)
    {
        int insertIndex;
        // -1 appends after the last column
        if(index == -1)
            insertIndex = table.getColumNum();
        else
            insertIndex = before ? index : index + 1;
        JetRptTableColumn column = new JetRptTableColumn();
        column.setEditable();
        setPropertyValue(column.colWidth, String.valueOf(width), false);
        column = (JetRptTableColumn)basicComponentLogic.add(table.getTableGrid().getTableColGroup(), column, insertIndex);
        return column;
    }

    private int getMinXIndex(Vector cells)
    {
        // Returns the smallest column index of the cells, or -1 for an empty list.
        int minXIndex = -1;
        for(int index = 0; index < cells.size(); index++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(index);
            if(minXIndex < 0 || cell.getXIndex() < minXIndex)
                minXIndex = cell.getXIndex();
        }

        return minXIndex;
    }

    public JetRptNewTable insertRow(JetRptNewTable table, int rowIndex, int rowType, boolean before)
    {
        // The new row joins the container of the row now at rowIndex, so rowIndex must name an
        // existing row. A new group header or footer has its cells merged with neighbours without
        // copying properties.
        JetRptTableRowObject referenceRow = table.getTableRowObj(rowIndex);
        JetRptTableRowObject row = insertRowInContainer(table, referenceRow.getParent(), rowIndex, rowType, before, table.getDefaultRowHeight());
        if(row instanceof JetRptTableGroupHeader || (row instanceof JetRptTableGroupFooter))
            addFooterInfo(table, getRowCells(row), true);
        return table;
    }

    private JetRptTableRowObject insertRowInContainer(JetRptNewTable table, JetContainable container, int rowIndex, int rowType, boolean before, int rowHeight)
    {
        int insertIndex;
        // -1 means after the last row. childIndex places the row among the container's children: 0
        // when the target lies before the container's first row, the position of the row now at
        // insertIndex (or of its ancestor directly under the container) inside the container's
        // range, and -1 otherwise. Example: container rows at table indexes 3 to 5 and rowIndex 4
        // with before false give insertIndex 5, so the new row goes just before row 5.
        if(rowIndex == -1)
        {
            rowIndex = table.getRowNum() - 1;
            before = false;
            insertIndex = rowIndex + 1;
        } else
        {
            insertIndex = before ? rowIndex : rowIndex + 1;
        }
        JetRptTableRowObject newRow = createRowObject(rowType, getRowName((JetRptObject)container, rowType));
        newRow.setEditable();
        setPropertyValue(newRow.height, String.valueOf(rowHeight), false);
        Vector rows = getRowObjects((JetRptObject)container);
        int childIndex = -1;
        if(rows != null && rows.size() > 0)
        {
            int firstRowIndex = table.getRowIndex((JetRptTableRowObject)rows.elementAt(0));
            int lastRowIndex = table.getRowIndex((JetRptTableRowObject)rows.elementAt(rows.size() - 1));
            if(insertIndex < firstRowIndex)
            {
                childIndex = 0;
            } else if(insertIndex <= lastRowIndex)
            {
                JetRptTableRowObject currentRow = table.getTableRowObj(insertIndex);
                if(currentRow.getParent() != container)
                {
                    // climb to the ancestor that is a direct child of the container
                    JetRptObject ancestor;
                    for(ancestor = currentRow; ancestor.getParent() != container; ancestor = (JetRptObject)ancestor.getParent()) {}
                    childIndex = ancestor.getIndexInChildren();
                } else
                {
                    childIndex = currentRow.getIndexInChildren();
                }
            }
        }
        JetRptTableRowObject addedRow = (JetRptTableRowObject)basicComponentLogic.add(container, newRow, childIndex);
        // The Tabular row is inserted at the unadjusted rowIndex with the same before flag, which
        // matches insertIndex.
        Tabular tabular = table.getTabular();
        if(tabular != null)
            insertTabularRow(tabular, rowIndex, before);
        else
            ensureTabular(table);
        rebuildCellsFromTabular(table, null);
        // Cells of inline panels that now start in the new row are merged back into their panels.
        addHeaderInfo(table, getCellsStartingInRow(table, table.getRowIndex(addedRow)));
        updateTableHeight(table);
        return addedRow;
    }

    /**
     * Unlike insertRowInContainer, this switches to the parent of the row at insertIndex, so the
     * new row becomes that row's sibling. The tabular and layout are left for the caller.
     */
    private JetRptTableRowObject insertSiblingRow(JetRptNewTable table, JetContainable container, int rowIndex, int rowType, boolean before, int rowHeight)
    {
        int insertIndex;
        // -1 appends after the last row
        if(rowIndex == -1)
            insertIndex = table.getRowNum();
        else
            insertIndex = before ? rowIndex : rowIndex + 1;
        JetRptTableRowObject newRow = createRowObject(rowType, getRowName((JetRptObject)container, rowType));
        newRow.setEditable();
        setPropertyValue(newRow.height, String.valueOf(rowHeight), false);
        Vector rows = getRowObjects((JetRptObject)container);
        int childIndex = -1;
        if(rows != null && rows.size() > 0)
        {
            int firstRowIndex = table.getRowIndex((JetRptTableRowObject)rows.elementAt(0));
            int lastRowIndex = table.getRowIndex((JetRptTableRowObject)rows.elementAt(rows.size() - 1));
            if(insertIndex < firstRowIndex)
            {
                childIndex = 0;
            } else if(insertIndex <= lastRowIndex)
            {
                JetRptTableRowObject currentRow = table.getTableRowObj(insertIndex);
                if(currentRow.getParent() != container)
                    container = currentRow.getParent();
                childIndex = currentRow.getIndexInChildren();
            }
        }
        return (JetRptTableRowObject)basicComponentLogic.add(container, newRow, childIndex);
    }

    private JetRptTableGroup getFirstGroup(JetContainable container)
    {
        // Returns the first direct child that is a group, or null.
        Vector children = container.getChildren();
        for(int index = 0; children != null && index < children.size(); index++)
        {
            Object child = children.elementAt(index);
            if(child instanceof JetRptTableGroup)
                return (JetRptTableGroup)child;
        }

        return null;
    }

    private JetRptTableRowObject getAvailableResourceEntitys(JetRptNewTable table, JetContainable container)
    {
        // Returns the last row of the container's first group, counting all nested rows, or, when
        // there is no group, the last detail row. The result is null when there is neither.
        Vector rows = new Vector();
        JetRptTableGroup group = getFirstGroup(container);
        if(group != null)
            rows = getRowObjects(group);
        else
            rows.addAll(getDetailRows((JetRptObject)container));
        if(rows.size() > 0)
            return (JetRptTableRowObject)rows.elementAt(rows.size() - 1);
        rows = new Vector();
        if(rows.size() > 0)
        {
            if(container instanceof JetRptNewTable)
                rows = getBLName(container, JetRptTableHeader.class, false);
            else
                rows = getBLName(container, JetRptTableGroupHeader.class, false);
            JetRptTableRowObject row = (JetRptTableRowObject)rows.elementAt(rows.size());
            if(row != null)
                return row;
            else
                return (JetRptTableRowObject)rows.elementAt(rows.size() - 1);
        } else
        {
            return null;
        }
    }

    private Vector getBLName(JetContainable container, Class type, boolean includeNested)
    {
        // Rows under the container that are instances of type; with includeNested false, only rows
        // whose parent is the container itself.
        Vector rows = getRowObjects((JetRptObject)container);
        Vector result = new Vector();
        for(int index = 0; index < rows.size(); index++)
        {
            JetRptObject row = (JetRptObject)rows.elementAt(index);
            if(!type.isInstance(row))
                continue;
            if(!includeNested)
            {
                if(row.getParent().equals(container))
                    result.add(row);
            } else
            {
                result.add(row);
            }
        }

        return result;
    }

    private int getBindDataContainer(Vector cells)
    {
        // Returns the rightmost column any of the cells covers, or -1 for none. Example: a cell at
        // column 2 spanning 3 columns gives 4.
        int maxXIndex = -1;
        for(int index = 0; index < cells.size(); index++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(index);
            int lastColumn = cell.getXIndex() + cell.getColNum() - 1;
            if(maxXIndex < 0 || lastColumn > maxXIndex)
                maxXIndex = lastColumn;
        }

        return maxXIndex;
    }

    /**
     * 添加新的行到Group/Header/Footer/Detail区域
     * 
     * @param tab
     * @param ele
     *            要添加的行所在的容器
     * @param col
     *            参考位置
     * @param type
     *            行的类型
     * @param begin
     *            在参考位置之前还是之后
     * @param height
     *            行高
     * @return 添加的行对象
     */
    private JetRptTableRowObject getColIndex(JetRptNewTable tab, JetContainable ele, int col, int type, boolean begin, int height) {
        	// The position comes from tab.getColumn(col). When that object is a row in the same
        	// container, the new row goes before it or right after it. When it belongs to another
        	// container, after gives position 0 and before leaves -1. When it is not a row, the
        	// position stays -1.
        	JetRptTableRowObject panel = createRowObject(type,getRowName((JetRptObject)ele,type));
            panel.setEditable();
            setPropertyValue(panel.height,String.valueOf(height),false);
            int renderIndex = -1;
          
           
            JetRptObject tempPanel = tab.getColumn(col);
            if(tempPanel instanceof JetRptTableRowObject){
            	JetContainable parent = tempPanel.getParent();
	            if (parent != ele) {
	                if (!begin) {
	                    renderIndex = 0;
	                }
	            } else {
	                renderIndex = parent.getChildren().indexOf(tempPanel);
	                if (!begin) {
	                    renderIndex++;
	                }
	            }
            }
            return(JetRptTableRowObject)basicComponentLogic.add(ele, panel, renderIndex);
       
    }

    /**
     * 根据类型来取得行的名称
     * 
     * @param type
     * @return
     */
    private String getRowName(JetRptObject ele, int type) {
    	// Group labels include the group-by value, so ele must be a group for types 3 and 4; a
    	// null ele gives the plain label. Unknown types give null.
    	String name = "";
    	switch (type) {
        case 0: {
            name = "TableHeader";
            break;
        }
        case 1: {
            name = "TableFooter";
            break;
        }
        case 2: {
            name = "Detail";
            break;
        }
        case 3: {
        	if(ele != null)
        		name = "GroupHeader("+((JetRptTableGroup)ele).groupBy.getInspValue()+")";
        	else
        		name = "GroupHeader";
            break;
        }
        case 4: {
        	if(ele != null)
        		name = "GroupFooter("+((JetRptTableGroup)ele).groupBy.getInspValue()+")";
        	else
        		name = "GroupFooter";
            break;
        }
        default: {
            return null;
        }
    	}
        return name;
    }

    /**
     * 在指定位置添加指定类型的行
     * 
     * @param lastTable
     *            要添加行的容器
     * @param col
     *            添加的位置
     * @param type
     *            行的类型
     * @param name
     *            行的名称
     * @param begin
     *            在要插入的行之前还是之后
     * @return 添加的行对象
     */
    private JetRptTableRowObject getColumNum(JetRptObject lastTable, int col, int type, String name, boolean begin) {
    	// Creates the row, adds it at child position col in the container and then syncs the
    	// Tabular.
    	return getColumWidth(lastTable,col,createRowObject(type,name),begin);
    }

    /**
     * 在指定位置添加行对象,并同步表格的网格。
     * 
     * @param access
     *            要添加行的容器
     * @param col
     *            添加的位置
     * @param rowObj
     *            要添加的行对象
     * @param begin
     *            在要插入的行之前还是之后
     * @return 添加的行对象
     */
    private JetRptTableRowObject getColumWidth(JetRptObject access, int col, JetRptTableRowObject rowObj, boolean begin) {
        // The row's index in the table's row order decides where the Tabular gets its new row; -1,
        // when it is not found, appends one.
        JetRptNewTable tab = getTable(access);
        Object panel = basicComponentLogic.add((JetContainable)access, rowObj, col);
        getColumn(tab, getRowObjects(tab).indexOf(panel), (JetRptTableRowObject)panel, begin);
        return (JetRptTableRowObject)panel;
    }

    private void getColumn(JetRptNewTable tab, int row, JetRptTableRowObject panel, boolean begin) {
        // With index -1 a row is appended through getGroupName. Otherwise a missing Tabular is
        // created when rows and columns exist, or the existing one gets a row at that index. Cells
        // are rebuilt in both cases.
        if (row == -1) {
        	getGroupName(tab,panel);
        } else {
            int rowNum = tab.getRowNum();
            int colNum = tab.getColumNum();
            Tabular tabular = tab.getTabular();
            if (tabular == null && rowNum > 0 && colNum > 0) {
                tab.createTabular(rowNum, colNum);
            } else if (tabular != null) {
            	insertTabularRow(tabular,row,begin);
            }
            rebuildCellsFromTabular(tab,null);
        }
    }
    /**
     * 在指定位置的前或后添加行。
     * 
     * @param tabular
     * @param row
     *            行序号,超出范围或为-1时追加到末尾。
     * @param begin
     *            在要插入的行之前还是之后
     * @return 插入时返回的网格序号,追加时为null。
     */
    private int[] insertTabularRow(Tabular tabular, int row, boolean begin) {
    	int[] paragraphs = null;
        // An index at or past the row count, or -1, appends a row. Only an inner insert returns
        // ids, and each of those cells is split over its own grid height and width.
        if (row >= tabular.getRowNum() || row == -1) {
        	tabular.appandRow();
        } else {
        	paragraphs = tabular.insertGridRow(row, begin);
        }
        for (int i = 0; paragraphs!=null && i < paragraphs.length; i++) {
        	tabular.split(paragraphs[i],tabular.getGridHeight(paragraphs[i]),tabular.getGridWidth(paragraphs[i]));
        }
        return paragraphs;
    }

    /**
     * 在指定位置的前或后添加列。
     * 
     * @param tabular
     * @param column
     *            列序号,超出范围时追加到末尾。
     * @param begin
     *            在要插入的列之前还是之后
     * @return 插入时返回的网格序号,追加时为null。
     */
    private int[] insertTabularColumn(Tabular tabular, int column, boolean begin) {
    	int[] paragraphs = null;
        if (column >= tabular.getColumnNum()) {
        	tabular.appandColumn();
        } else {
        	paragraphs = tabular.insertGridColumn(column, begin);
        }
        for (int i = 0; paragraphs!=null && i < paragraphs.length; i++) {
        	tabular.split(paragraphs[i],tabular.getGridHeight(paragraphs[i]),tabular.getGridWidth(paragraphs[i]));
        }
        return paragraphs;
    }

    private void getColumnWidth(JetRptNewTable tab, JetRptTableRowObject rowObj, boolean begin) {
    	// Index -1 makes getColumn append the row, so begin has no effect here.
    	getColumn(tab,-1,rowObj,begin);
    }

    private int indexInParent(JetRptObject pt) {
    	// Finds the position by identity among the parent's children, or -1 when absent.
    	Vector children = ((JetRptObject)pt.getParent()).getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (pt == children.elementAt(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 添加新的行到Group/Header/Footer/Detail区域
     * 
     * @param access
     * @param type
     * @return 添加的行对象
     */
    public JetRptTableRowObject addRow(JetRptObject access, int type) {
        // Appends a row of the given type to access, the table or a group, with the table's
        // default height. The label comes from getRowName, so a group header or footer added under
        // a group is labelled with its group-by value.
        JetRptNewTable tab = getTable(access);
        int height = tab.getDefaultRowHeight();
      
        return addNewRow(access, type,getRowName(access,type),height);
    }

    private JetRptTableRowObject addNewRow(JetRptObject access, int type,String name,int height) {
        // Creates the row, sets its height without a view update and attaches it through
        // getCurrentUniverse, which also grows the Tabular.
        JetRptTableRowObject panel = createRowObject(type,name);
        setPropertyValue(panel.height,String.valueOf(height),false);
      
        return getCurrentUniverse(access, panel);

    }

    private JetRptTableRowObject getCurrentUniverse(JetRptObject ele, JetRptTableRowObject panel) {
        // Resolves the owning table, then adds the row to ele through getGroupFieldInfo.
        JetRptNewTable tab;
        if(ele instanceof JetRptNewTable){
        	tab = (JetRptNewTable)ele;
        }else{
        	tab = getTable(ele);
        }
        return getGroupFieldInfo(tab, ele, panel);
    }

    public JetRptTableGroup insertGroup(JetRptObject access, String groupBy, String universeName) {
        // Wraps the detail rows and groups of access in a new group with a header and footer,
        // without inline conversion.
        return getDataContainer(access, groupBy, universeName,false);
    }

    public JetRptTableGroup insertGroup(JetRptTableGroup copy, String groupBy, String universeName,boolean isInline,boolean cur){
    	// isInline true makes the new group wrap copy in copy's place; false makes it a child of
    	// copy holding copy's detail rows and groups. Either way it gets a header with a
    	// group-name field and a footer, and cur turns that header into an inline panel.
    	JetRptTableGroup group = getDefaultColumnWidth(ReportTools.getDataSet(copy),copy,groupBy,universeName,isInline);
    	getDataContainerLogic(group);
    	if(cur){
    		Vector children = group.getHeaders();
    		if(children != null && children.size() > 0){
    			changeInlinePanelStatus(getTable(group),(JetRptTableRowObject)children.elementAt(0));
    		}
    	}
    	return group;
    }
    
    private JetRptTableGroup getDataContainer(JetRptObject access, String groupByField, String universeName,boolean cur){
    	// Only a table or a group can take a group; anything else gives null.
    	if(!(access instanceof JetRptNewTable) && !(access instanceof JetRptTableGroup)){
    		return null;
    	}
    	JetRptTableGroup fld = getDefaultVAlignment(access,groupByField,universeName);
        getDispName(ReportTools.getDataSet(access),fld,true);
        getDataContainerLogic(fld);
        if(cur){
    		Vector children = fld.getHeaders();
    		if(children != null && children.size() > 0){
    			JetRptTableRowObject header = (JetRptTableRowObject)children.elementAt(0);
    			changeInlinePanelStatus(getTable(access),header);
    		}
    	}
        return fld;
    }
    
    private void getDataContainerLogic(JetRptTableGroup fld){
    	// Refreshes the format and style of the group's group-name field from its data field. With
    	// a BL column, the field resolves to its mapping name and, for a measure, its aggregation.
    	// A missing data set, or a BL element that is not a DataElementInfo, leaves the field
    	// unchanged.
    	String name = fld.groupBy.get();
 		String universeName = fld.blColumnName.get();
 		DataSet curSet = ReportTools.getDataSet(fld);
 		String mappingName = name;
 		String agg = null;
 	    if(universeName != null && universeName.trim().length()!= 0){
 	    	if(curSet==null){
 	    		return;
 	    	}
 	    	BLNode metaItem = ObjectLogicFactory.getDataSetLogic().getRefDataElement(curSet,universeName);
			if(!(metaItem instanceof DataElementInfo)){
				return;
			}
			mappingName = ((DataElementInfo)metaItem).getRefMappingName();
	    	if(metaItem instanceof MeasureInfo){
	    		agg = ((MeasureInfo)metaItem).getAggFunction();
	    	}
 	    }

 	    JetRptSystemField sysClass = getDataSourceName(fld);
		if(sysClass != null){
			getDataSet(sysClass,curSet,mappingName,agg,null);
		}
    }
    
    private void getDataContainerType(DataSet ds,JetRptTableGroup group,JetRptSystemField sysClass,Hashtable props){
    	// Like getDataContainerLogic, but for a given field and optional properties, and it also
    	// sets the field's display name to the mapping name. Without a data set the group-by name
    	// is used directly.
    	String name = group.groupBy.get();
 		String universeName = group.blColumnName.get();
 		String mappingName = name;
 		String agg = null;
 	    if(universeName != null && universeName.trim().length()!= 0 && ds != null){
 	    	BLNode metaItem = ObjectLogicFactory.getDataSetLogic().getRefDataElement(ds,universeName);
			if(!(metaItem instanceof DataElementInfo)){
				return;
			}
			mappingName = ((DataElementInfo)metaItem).getRefMappingName();
	    	if(metaItem instanceof MeasureInfo){
	    		agg = ((MeasureInfo)metaItem).getAggFunction();
	    	}
	    	
 	    }
 	    getDataSet(sysClass,ds,mappingName,agg,props);
 	    sysClass.displayName.set(mappingName);
    }
    
    private void getDataSet(JetRptField fld, DataSet ds, String name, String agg,Hashtable props){
    	// With properties, they are applied without a view update, and a default format is derived
    	// only when they give none. Without properties, the data set's style and default format
    	// are applied when a data set exists. Group-name system fields then become bold with
    	// HAlignment 0.
    	if(fld != null){
    		if(props != null){
    			setFieldProps(fld,props,null,false);
    			String format = (String)props.get(fld.format.getName());
    			if(format==null || format.trim().length()==0){
    				fld.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(ds,name,agg));
    			}
    		}else{
		    	if (ds != null) {
		    		ObjectLogicFactory.getDataSetLogic().setFieldStyle(ds,name,fld);
		    		fld.format.set(ObjectLogicFactory.getDataSetLogic().getDefaultFormat(ds,name,agg));
		        }
    		}
    		if(fld instanceof JetRptSystemField){
    			getDataSetLogic((JetRptSystemField)fld);
    		}
    	}
    }
    
    private void getDataSetLogic(JetRptSystemField fld){
    	if(fld != null && isGroupNameField(fld)){
    		fld.bold.set(true);
    		fld.HAlignment.set(new Integer(0));
    	}
    }
    
    private JetRptSystemField getDataSourceName(JetRptTableGroup group){
    	// Searches every group header's cells, both directly and behind paragraphs. Only the
    	// innermost loop stops at a match, so the scan continues and the last group-name field in
    	// header, cell and child order is returned; null when there is none.
    	Vector children = getStringForOrder(group);
    	if(children.size() == 0){
    		return null;
    	}
    	JetRptSystemField ret = null;
    	for ( int k = 0; k< children.size() ; k ++){
    		JetRptTableGroupHeader header = (JetRptTableGroupHeader)children.elementAt(k);
    		Vector cells = getRowCells(header);
    		for(int i=0;i<cells.size();i++){
    			JetRptTableCell cell = (JetRptTableCell)cells.elementAt(i);
    			Vector objects = cell.getChildren();
    			for(int j=0;j<objects.size();j++){
    				Object obj = objects.elementAt(j);
    				if(obj instanceof JetRptSystemField && isGroupNameField((JetRptSystemField)obj)){
    					ret = (JetRptSystemField)obj;
    					break;
    				}
    				if(obj instanceof JetRptParagraph){
    					Vector vector = getReplacedObjects((JetRptParagraph)obj);	
    					for(int n=0;n<vector.size();n++){
    						if(vector.elementAt(n) instanceof JetRptSystemField && isGroupNameField((JetRptSystemField)vector.elementAt(n))){
    							ret = (JetRptSystemField)vector.elementAt(n);
    							break;
    						}
    					}
    				}
    			}
    		}
    	
    	}
    	return ret;
    }

 private boolean isGroupNameField(JetRptObject obj){
    	// A group-name field is a system field of field type 9, the kind addGroupNameField
    	// creates.
    	return(obj instanceof JetRptSystemField) && ((JetRptSystemField)obj).getFieldType() == 9;
    }

    private JetRptTableGroup getDefaultColumnWidth(DataSet ds,JetRptTableGroup copy,String name,String universeName,boolean isInline){
    	// Both variants then add a header with a group-name field and a footer, through
    	// getDispName with isNew true.
    	JetRptTableGroup group;
    	if(isInline){
    		group = getDefaultHAlignment(copy,name, universeName);
    	}else{
    		group = getDefaultVAlignment(copy,name, universeName);
    	}
    	getDispName(ds,group,true);
    	return group;
    }
    
    private JetRptTableGroup getDefaultFormat(JetRptTableGroup copy, JetRptTableGroup group) {
        // Puts group where copy was and moves copy inside it as its last child. The index is taken
        // before copy is removed.
        JetRptTableGroup newFld = null;

        JetContainable parent ;
        parent = copy.getParent();
        int index = indexInParent(copy);
        JetRptTableGroup ref = (JetRptTableGroup)basicComponentLogic.remove(copy);
        newFld = (JetRptTableGroup)basicComponentLogic.add(parent, group, index);
        basicComponentLogic.add(newFld, ref, -1,false);

        return newFld;
    }

    private JetRptTableGroup getDefaultHAlignment(JetRptTableGroup copy, String fldName, String universeName) {
        JetRptTableGroup fld = (JetRptTableGroup)createTableGroup();
        fld.groupBy.set(fldName);
        fld.blColumnName.set(universeName);
        return getDefaultFormat(copy, fld);
    }

    private JetRptTableGroup getDefaultRowHeight(JetRptObject parent, JetRptTableGroup fld) {
        // Moves the parent's detail rows and groups into fld and puts fld right after the header
        // rows. Scanning backwards and inserting at 0 keeps their order. Example: children
        // [Header, Detail, Footer, Grid] become [Header, fld, Footer, Grid] with the detail inside
        // fld.
        JetRptTableGroup newFld = null;
        Vector v = parent.getChildren();
        int headerCount = 0;
        for (int i = v.size() - 1; i >= 0; i--) {
            JetRptObject o = (JetRptObject)v.elementAt(i);
            if ((o instanceof JetRptTableGroupHeader) || o instanceof JetRptTableHeader) {
                headerCount++;
            } else if (o instanceof JetRptTableDetail ||o instanceof JetRptTableGroup) {
                basicComponentLogic.add(fld, basicComponentLogic.remove(o), 0,false);
            }

        }
        newFld = (JetRptTableGroup)basicComponentLogic.add((JetContainable)parent, fld, headerCount,false);
        return newFld;
    }

    private JetRptTableGroup getDefaultVAlignment(JetRptObject access, String fldName, String universeName) {
        JetRptTableGroup newFld = null;
        JetRptTableGroup fld = (JetRptTableGroup)createTableGroup();
        fld.groupBy.set(fldName);
        fld.blColumnName.set(universeName);
        newFld = getDefaultRowHeight(access, fld);
        return newFld;
    }

     private void getDispName(DataSet ds,JetRptTableGroup _group,boolean isNew){
    	// The header goes to child position 0 and the footer to the end. isNew decides whether the
    	// header receives a group-name field.
    	getDisplayInfos(ds,_group,0,isNew,null);
    	getDisplayName(ds,_group,_group.getChildren().size(),isNew);
    }
    
    private JetRptTableRowObject getDisplayInfos(DataSet ds,JetRptTableGroup copy, int col,boolean isNew,DisplayFieldInfo fi) {
    	// Creates a group header at child position col with the default height and makes sure it
    	// has cells. It merges them into one, rejoins inline panel cells in its row, and adds the
    	// group-name field when isNew is set.
    	JetRptNewTable srcTab = getTable(copy);
        JetRptTableRowObject _row = getColumNum(copy, col,  3,getRowName(copy,3), true);
        getIExpression(srcTab, _row, srcTab.getDefaultRowHeight());
        
        Vector children = getRowCells(_row);
        if(children.size() <= 0){
        	insertColumn(srcTab, -1,false);
        	children = getRowCells(_row);
        }
        
        mergeCellsInTabular(srcTab,children);
        
        Vector refIndex = getCellsStartingInRow(srcTab,srcTab.getRowIndex(_row));
        addHeaderInfo(srcTab,refIndex);
       addGroupNameField(ds,getTable(copy),copy,isNew,fi);
        return (JetRptTableRowObject)(JetRptTableRowObject)_row;
    }

    private JetRptTableRowObject getDisplayName(DataSet ds,JetRptTableGroup copy, int type, boolean isNew) {
    	// Footer counterpart of getDisplayInfos, placed at child position type, without column
    	// insertion or group-name field.
    	JetRptNewTable srcTab = getTable(copy);
        JetRptTableRowObject _row = getColumNum(copy, type, 4,getRowName(copy,4), true);
        getIExpression(srcTab, _row, srcTab.getDefaultRowHeight());
        
       mergeCellsInTabular(srcTab,getRowCells(_row));
     
        Vector refIndex = getCellsStartingInRow(srcTab,srcTab.getRowIndex(_row));
        addHeaderInfo(srcTab,refIndex);
      
        return (JetRptTableRowObject)(JetRptTableRowObject)_row;
    }

    public JetRptNewTable pivotGroup(JetRptTableGroup src, JetRptTableGroup dst, boolean isNeedReName) {
        return getTable(getElementType(src, dst, isNeedReName));
    }

    private JetRptTableGroup getElementType(JetRptTableGroup src, JetRptTableGroup dst, boolean isNeedReName) {
        // Swaps rows between src and dst: dst's headers and footers move into src, and src's
        // former non-detail, non-group children move into dst. copy is a deep duplicate of src
        // taken first and takes part in the property exchange. The inline panel columns and cell
        // positions are then re-laid and the Tabular refreshed.
        JetRptTableGroup copy = (JetRptTableGroup)src.deepDupWithName();
        
        JetObject.copyProperties(src, dst);
        JetObject.copyProperties(dst, copy);
        
        Vector footers = getFooterInfos(src);
        getFilter(src,(dst).getChildren());
        getFilter(dst,footers);
        
        JetRptNewTable tab = getTable(src) ;
        getFieldName1(tab);
        tab.refreshTabular();
        return dst;
    }
    
    private void getFieldName(JetRptNewTable tab){
    	Vector panels = tab.getInlinePanels();
    	int index = 0;
    	for(int i=0;i<panels.size();i++){
    		JetRptTableRowObject row = (JetRptTableRowObject)panels.elementAt(i);
    		if(row.isInline() && row.getRefXIndex() != -1){
    			if(index !=row.getRefXIndex()){
	    			JetRptTableColumn refCol = tab.getTableColumn(row.getRefXIndex());
	    			for(int j= index + 1;j< panels.size() ; j++){
	    				JetRptTableRowObject _row = (JetRptTableRowObject)panels.elementAt(j);
	    				if(_row.isInline() && _row.getRefXIndex() != -1 && _row.getRefXIndex() >= index && _row.getRefXIndex() < row.getRefXIndex()){
	    					_row.setRefXIndex(_row.getRefXIndex()+1);
	    				}
	    			}
	    			row.setRefXIndex(index);
	    			basicComponentLogic.add(refCol.getParent(),basicComponentLogic.remove(refCol),index);
    			}
    			
    			index++;
    		}
    	}
    }
    
    /**
     * 重新整理内联分组行与普通行中单元格的行列位置,删除超出范围的单元格
     */
    private void getFieldName1(JetRptNewTable tab){
    	getFieldName(tab);
          
    	int yIndex = 0,xIndex = 0;
    	Vector rows= tab.getAllRows();
    	Vector tmp = new Vector();
    	for(int i=0; i < rows.size(); i++){
    		JetRptTableRowObject row = (JetRptTableRowObject)rows.elementAt(i);
    		if(row.isInline() && row.getRefXIndex() != -1){
    			int yTmp = yIndex;
    			JetRptTableRowObject detail = getAvailableResourceEntitys(tab,row.getTableGroup());
    			int end = -1;
    			if(detail != null){
    				end = tab.getRowIndex(detail);  
    			}
    			getFieldName2(tab,row,xIndex,yTmp,end);
    			for(int j=yTmp; j <= end ; j++){
    				JetRptTableRowObject _row = tab.getTableRowObj(j);
    				getFieldType(tab,_row,j,xIndex + 1,getBindDataContainer(getRowCells(_row)));
    				if(!tmp.contains(_row)){
    				    tmp.add(_row);	
    				}
    			}
    			xIndex++;
    		}else{
    			Vector children = getRowCells(row);
    			if(children.size()>0){
    				if(!tmp.contains(row)){
    					getFieldType(tab,row,yIndex,0,getBindDataContainer(children));
    				}
    			}
    			
    			yIndex++;
    		}
    		
    			
    	}
    	
    }
    
    private void getFieldName2(JetRptNewTable tab,JetRptTableRowObject group,int index,int begin,int end){
    	Vector children = getRowCells(group);
    	if(end < begin){
    		for(int i=0;i<children.size();i++){
        		basicComponentLogic.remove((JetObject)children.elementAt(i));
        	}
    		return;
    	}
    	for(int j = 0; j< children.size(); j++){
    		JetRptTableCell cell = (JetRptTableCell)children.elementAt(j);
    		cell.setXIndex(index);
    		int sIndex = cell.getYIndex();
    		int eIndex  = cell.getYIndex() + cell.getRowNum() - 1;
    		if(eIndex >= begin && sIndex <= end){
    			updateCellWidth(tab,cell,false);
				updateCellHeight(tab,cell,false);	
    		}else{
    			basicComponentLogic.remove(cell);
    		}
    		
    	}
    	
    	
    		JetRptTableCell qacell = getTopLeftCell(getRowCells(group));
    		int eIndex = qacell.getYIndex() + qacell.getRowNum()-1;
			qacell.setYIndex(begin);
			qacell.setRowNum(eIndex - qacell.getYIndex() +1);
		
			
			if(qacell.getRowNum()==0){
				basicComponentLogic.remove(qacell);
			}else{
				updateCellWidth(tab,qacell,false);
				updateCellHeight(tab,qacell,false);		
			}
		
	
	
		JetRptTableCell agCell = getBottomRightCell(getRowCells(group));
		agCell.setRowNum(end-agCell.getYIndex()+1);
		
		if(agCell.getRowNum()==0){
			basicComponentLogic.remove(agCell);
		}else{
			updateCellWidth(tab,agCell,false);
			updateCellHeight(tab,agCell,false);
		}
    }
    
    private void getFieldType(JetRptNewTable tab,JetRptTableRowObject group,int index,int begin,int end){
    	Vector children = getRowCells(group);
    	if(end < begin){
    		for(int i=0;i<children.size();i++){
        		basicComponentLogic.remove((JetObject)children.elementAt(i));
        	}
    		return;
    	}
    	for(int j = 0; j< children.size(); j++){
    		JetRptTableCell cell = (JetRptTableCell)children.elementAt(j);
    		cell.setYIndex(index);
    		int sIndex = cell.getXIndex();
    		int eIndex  = cell.getXIndex() + cell.getColNum()-1;
    		if(eIndex >= begin && sIndex <= end){
    			updateCellWidth(tab,cell,false);
				updateCellHeight(tab,cell,false);	
    		}else{
    			basicComponentLogic.remove(cell);
    		}
    		
    	}
    	
    	
    		JetRptTableCell qacell = getTopLeftCell(getRowCells(group));
    		int eIndex = qacell.getXIndex() + qacell.getColNum()-1;
			qacell.setXIndex(begin);
			qacell.setColNum(eIndex - qacell.getXIndex() +1);
		
			
			if(qacell.getColNum()==0){
				basicComponentLogic.remove(qacell);
			}else{
				  updateCellWidth(tab,qacell,false);
				  updateCellHeight(tab,qacell,false);
			}
		
	
	
		JetRptTableCell agCell = getBottomRightCell(getRowCells(group));
		agCell.setColNum(end-agCell.getXIndex()+1);
		
		if(agCell.getColNum()==0){
			basicComponentLogic.remove(agCell);
		}else{
			 updateCellWidth(tab,agCell,false);
			 updateCellHeight(tab,agCell,false);
		}
    }

	private void getFilter(JetContainable current, Vector children) {
		if (current == null) return;
		Vector tmp = current.getChildren();
		int start = 0;
		int end = tmp.size();
		for (int i = children.size() - 1; i >= 0; i--) {
			JetRptObject object = (JetRptObject) children.elementAt(i);
			if (object instanceof JetRptTableGroupHeader) {
				getFooterInfo((JetRptTableRowObject) object, current, start, true);
				end++;
			} else if (object instanceof JetRptTableGroupFooter) {
				getFooterInfo((JetRptTableRowObject) object, current, end, true);
			} else if (!(object instanceof JetRptTableDetail) && !(object instanceof JetRptTableGroup)) {
				basicComponentLogic.add(current, basicComponentLogic.remove(object));
			}
		}
	}

	private void getFooterInfo(JetRptTableRowObject row, JetContainable current, int index, boolean isParent) {
		basicComponentLogic.add(current, basicComponentLogic.remove(row), index, false);
	}

	private Vector getFooterInfos(JetRptTableGroup owner) {
		Vector groups = new Vector();
		if (owner == null) return groups;
		Vector children = owner.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject child = (JetRptObject) children.elementAt(i);
			if (child instanceof JetRptTableDetail || child instanceof JetRptTableGroup)
				continue;
			groups.add(child);
		}
		return groups;
	}

	/** Add group for the specified container.
	 *  The previous objects of the specified
	 *  container become a child of the new group.
	 *
	 *  @param owner - specified container
	 *  @param field - group-by field
	 *  @param isHeader - add headerRow or not
	 *  @return the new tablegroup
	 */
	public JetRptTableGroup addGroup(JetRptObject owner, String field, String subField, boolean isHeader) {
		JetRptTableGroup group = getFuncSqlType(ReportTools.getDataSet(owner), owner, field, subField);
		getDataContainerLogic(group);
		if (isHeader) {
			Vector headers = group.getHeaders();
			if (headers != null && headers.size() > 0)
				changeInlinePanelStatus(getTable(group), (JetRptTableRowObject) headers.elementAt(0));
		}
		return group;
	}

	/**
	 * Insert a group property below the special region.
	 * 
	 * @param ds
	 *            the dataset
	 * @param region
	 *            the special region
	 * @param field
	 *            the databindingField
	 * @param subField
	 *            the databindingSubField
	 * @return the inserted group.
	 */
	private JetRptTableGroup getFuncSqlType(DataSet ds, JetRptObject region, String field, String subField) {
		// If the region has no detail rows, one is created first (row type 2, a detail row as in
		// createRowObject). With a footer present it is inserted at the last footer's row index;
		// otherwise it is made through addNewRow. The list is then read again so the new row gets
		// grouped.
		Vector cells = getDetailRows(region);
		if (cells.size() == 0) {
			JetRptNewTable table = getTable(region);
			JetRptTableRowObject curRow = getFunction(region);
			if (curRow == null)
				curRow = addNewRow(region, 2, getRowName(null, 2),
						table.getDefaultRowHeight());
			else {
				int index = getRowObjects(table).indexOf(curRow);
				insertRow(table, index, 2, true);
			}
			cells = getDetailRows(region);
		}
		return getGridHeight(ds, cells, field, subField);
	}

	/**
	 * @return the last child of the given parent that is a group footer or a
	 *         table footer, or null.
	 * @param parent
	 *            the parent
	 */
	private JetRptTableRowObject getFunction(JetRptObject parent) {
		Vector rows = parent.getChildren();
		if (rows == null) return null;
		for (int i = rows.size() - 1; i >= 0; i--) {
			JetRptObject element = (JetRptObject) rows.elementAt(i);
			if (element instanceof JetRptTableGroupFooter || element instanceof JetRptTableFooter)
				return (JetRptTableRowObject) element;
		}
		return null;
	}

	/**
	 * Collect the detail rows of the given component, including those inside
	 * nested groups.
	 * 
	 * @param comp
	 *            the component
	 * @return a vector containing the detail rows.
	 */
	private Vector getDetailRows(JetRptObject comp) {
		Vector cells = new Vector();
		Vector components = comp.getChildren();
		for (int i = 0; i < components.size(); i++) {
			JetRptObject object = (JetRptObject) components.elementAt(i);
			if (object instanceof JetRptTableDetail)
				cells.add(object);
			else if (object instanceof JetRptTableGroup) {
				cells.addAll(getDetailRows((JetRptTableGroup) object));
			}
		}
		return cells;
	}

	/**
	 * Create a group around the given detail rows.
	 * 
	 * @param ds
	 *            the dataset
	 * @param cells
	 *            the detail rows.
	 * @param field
	 *            the databindingField
	 * @param subField
	 *            the databindingSubField
	 * @return the created group, or null if there are no rows
	 */
	private JetRptTableGroup getGridHeight(DataSet ds, Vector cells, String field, String subField) {
		if (cells.size() == 0) return null;
		JetRptTableGroup group = createTableGroup();
		group.groupBy.set(field);

		group.blColumnName.set(subField);
		JetRptTableDetail cell = (JetRptTableDetail) cells.elementAt(0);
		JetContainable parent = cell.getParent();
		int index = indexInParent(cell);
		for (int i = 0; i < cells.size(); i++) {
			basicComponentLogic.add(group, (JetRptObject) basicComponentLogic.remove((JetRptObject) cells.elementAt(i)), -1, false);
		}
		group = (JetRptTableGroup) basicComponentLogic.add(parent, group, index);
		getDispName(ds, group, true);
		return group;
	}

	/**
	 * Ungroup the given group.
	 * @param group  -- group to be removed
	 */
	public JetRptNewTable removeGroup(JetRptTableGroup group) {
		JetRptNewTable table = getTable(group);
		getGridWidth(group);
		return table;
	}

	/**
	 * Change the given group to a normal object collection.
	 * 
	 * @param group
	 *            the group
	 */
	private JetRptTableGroup getGridWidth(JetRptTableGroup group) {
		group.setSpecialFunction(null);
		JetContainable parent = group.getParent();
		int index = parent.getChildren().indexOf(group);
		Vector children = group.getChildren();

		Vector headers = new Vector();
		for (int i = children.size() - 1; i >= 0; i--) {
			JetRptObject object = (JetRptObject) children.elementAt(i);
			if (object instanceof JetRptTableGroupHeader || object instanceof JetRptTableGroupFooter) {
				headers.add(removeRowFromTable(getTable(object), (JetRptTableRowObject) object));
			} else {
				// Each object goes right after the group, so walking backwards keeps their order.
				basicComponentLogic.add(parent, basicComponentLogic.remove(object), index + 1, false);
			}
		}
		group = (JetRptTableGroup) basicComponentLogic.remove(group);
		for (int i = 0; i < headers.size(); i++) {
			basicComponentLogic.add(group, (JetObject) headers.elementAt(i), -1, false);
		}
		return group;
	}

	/**
	 * Creates and initializes a new row object of the given type.
	 * 
	 * @param rowType
	 *            the type of the row
	 * @param label
	 *            the label
	 * @return the created row object
	 */
	private JetRptTableRowObject createRowObject(int rowType, String label) {
		JetRptTableRowObject curRow;
		switch (rowType) {
		case 0:
			curRow = new JetRptTableHeader();
			break;
		case 1:
			curRow = new JetRptTableFooter();
			break;
		case 2:
			curRow = new JetRptTableDetail();
			break;
		case 3:
			curRow = new JetRptTableGroupHeader();
			break;
		case 4:
			curRow = new JetRptTableGroupFooter();
			break;
		default:
			return null;
		}
		curRow.setEditable();
		curRow.label.set(label);
		return curRow;
	}

	/**
	 * Add the given row object at the specified position in the given owner
	 * component.
	 * 
	 * @param table
	 *            the table
	 * @param owner
	 *            the owner component or group
	 * @param curRow
	 *            the curRow to be added
	 */
	private JetRptTableRowObject getGroupFieldInfo(JetRptNewTable table, JetRptObject owner, JetRptTableRowObject curRow) {
		if (owner.equals(table)) {
			JetRptTableGrid grid = table.getTableGrid();
			basicComponentLogic.add(table, curRow, indexInParent(grid));
			getGroupName(table, curRow);
		} else if (owner instanceof JetRptTableGroup) {
			basicComponentLogic.add((JetContainable) owner, curRow);
			JetRptObject row = getGroupFieldName(owner);
			if (row == null) {
				getGroupName(table, curRow);
			} else {
				getColumnWidth(table, curRow, true);
			}
		}
		return curRow;
	}

	/**
	 * Return the current show row for the given component
	 * 
	 * @param owner
	 *            the given component
	 * @return the found row or null.
	 */
	private JetRptTableRowObject getGroupFieldName(JetRptObject owner) {
		JetRptObject owner2 = getGroupFilterInfos(owner);
		if (owner2 == null) return null;
		Vector rows = getRowObjects(owner2);
		if (rows.size() == 0) {
			return getGroupFieldName(owner2);
		} else {
			return (JetRptTableRowObject) rows.elementAt(0);
		}
	}

	/**
	 * @return the sibling that follows the given child; null if there is none
	 *         or if it is a Grid
	 */
	private JetRptObject getGroupFilterInfos(JetRptObject child) {
		Vector children = ((JetRptObject) child.getParent()).getChildren();
		int index = children.indexOf(child);
		if (index + 1 < children.size()) {
			child = (JetRptObject) children.elementAt(index + 1);
		} else
			return null;
		if (child instanceof JetRptTableGrid) return null;
		return child;
	}

	/**
	 * empty group initialization
	 * 
	 * @param table
	 *            the table
	 * @param curRow
	 *            the curRow
	 * @return the table
	 */
	private JetRptObject getGroupName(JetRptNewTable table, JetRptTableRowObject curRow) {
		int rowNum = table.getRowNum();
		int columNum = table.getColumNum();
		Tabular grid = table.getTabular();
		if (grid == null && rowNum > 0 && columNum > 0) { // fill empty group
			table.createTabular(rowNum, columNum);
		} else if (grid != null) {
			insertTabularRow(grid, -1, false);
		}
		rebuildCellsFromTabular(table, null);
		return table;
	}

	/**
	 * @return a vector containing all row objects under the given object,
	 *         skipping positioned inline group headers
	 * @param parent
	 *            the object to search
	 */
	private Vector getRowObjects(JetRptObject parent) {
		Vector rows = new Vector();
		if (parent == null) return rows;
		TreeIterater iter = new TreeIterater(parent, false);
		Object next;
		while ((next = iter.next()) != null) {
			if (next instanceof JetRptTableCell || next instanceof JetRptTableGrid)
				iter.skipBranch();
			if (next instanceof JetRptTableGroupHeader && ((JetRptTableGroupHeader) next).isInline()
					&& ((JetRptTableGroupHeader) next).getRefXIndex() != -1)
				continue;
			if (next instanceof JetRptTableRowObject)
				rows.add(next);
		}
		return rows;
	}

	/**
	 * Remove the specified row and cells from the table.
	 * 
	 * @param table
	 *            the table
	 * @param rowIndex
	 *            the row index of the row to delete
	 */
	public JetRptNewTable removeRow(JetRptNewTable table, int rowIndex) {
		// A table keeps at least one row; with a single row the table is returned unchanged.
		// rowIndex must be below the size of getRowObjects(table), since elementAt throws
		// otherwise.
		if (table.getRowNum() == 1) { // has only one row
			return table;
		}
		JetRptTableRowObject row = (JetRptTableRowObject) getRowObjects(table).elementAt(rowIndex);
		removeRowFromTable(table, row);
		return table;
	}

	/**
	 * Remove the given row from the table.
	 * 
	 * @param table
	 *            the table
	 * @param row
	 *            the row
	 * @return the removed row
	 */
	private JetRptTableRowObject removeRowFromTable(JetRptNewTable table, JetRptTableRowObject row) {
		if (row.isInline()) return removeInlinePanel(row);
		deleteTabularRow(table, table.getRowIndex(row));
		row = (JetRptTableRowObject) basicComponentLogic.remove(row);
		
		rebuildCellsFromTabular(table, null);
		updateTableHeight(table);
		return row;
	}

	/**
	 * Update the grid after deleting a row on the given index.
	 * 
	 * @param table
	 *            - delete a row on this table
	 * @param rowIndex
	 *            - the row index to delete
	 */
	private void deleteTabularRow(JetRptNewTable table, int rowIndex) {
		if (table.getTabular() != null)
			table.getTabular().deleteGridRow(rowIndex);
	}

	/**
	 * Set the height of the specified row on the given table.
	 * 
	 * @param table
	 *            the table
	 * @param rowIndex
	 *            the row index of the row to set height on
	 * @param height
	 *            the height of the row to set
	 */
	public JetRptNewTable setRowHeight(JetRptNewTable table, int rowIndex, int height) {
		return setRowHeight(table, rowIndex, height, false);
	}

	/**
	 * Set row height by rowIndex and so on.
	 * 
	 * @param isBefore
	 *            passed on to the update of each cell that spans the row.
	 */
	public JetRptNewTable setRowHeight(JetRptNewTable table, int rowIndex, int height, boolean isBefore) {
		JetRptTableRowObject curRow = (JetRptTableRowObject) getRowObjects(table).elementAt(rowIndex);
		if (curRow == null) {
			JRLog.trace(3, 3215013, new Object[] { "Set row height: ", " table=" + table.getInstName(),
					" rowIndex=" + rowIndex, " height=" + height });
			return table;
		}
		setPropertyValue(curRow.height, String.valueOf(height), true);
		Vector amounts = getInspValue(curRow);
		for (int i = 0; amounts != null && i < amounts.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) amounts.elementAt(i);
			updateCellHeight(table, cell, isBefore);
		}
		updateTableHeight(table);
		return table;
	}

	/** Set the property value and, if asked, pass the change to the view logic. */
	private void setPropertyValue(JetProperty prop, String value, boolean updateGraph) {
		String oldValue = null;
		if (prop != null && !(prop instanceof JetReference))
		oldValue = prop.toUnitString();
		prop.setUnitValue(value);
		if (updateGraph) ObjectLogicFactory.getViewLogic().setProperty((JetRptObject) prop.getParent(), prop, oldValue);
	}

	/**
	 * Set the height of the specified row on the given table.
	 * 
	 * @param table
	 *            the table
	 * @param rowIndex
	 *            the row index of the row to set height on
	 * @param height
	 *            the height of the row to set
	 */
	private JetRptNewTable setRowHeightAt(JetRptNewTable table, int rowIndex, int height) {
		JetRptTableRowObject curRow = (JetRptTableRowObject) getRowObjects(table).elementAt(rowIndex);
		if (curRow == null) {
			JRLog.trace(3, 3215013, new Object[] { "Set row height: ", " table=" + table.getInstName(),
					" rowIndex=" + rowIndex, " height=" + height });
			return table;
		}
		return setRowHeightAndFitCells(table, curRow, height);
	}

	/**
	 * Set row height by specified row.
	 * 
	 * @param curRow
	 *            the row will change
	 * @param height
	 *            the new seeting height
	 */
	private JetRptNewTable getIExpression(JetRptNewTable table, JetRptTableRowObject curRow, int height) {
		setPropertyValue(curRow.height, String.valueOf(height), true);
		Vector cells = getRowCells(curRow);
		for (int i = 0; cells != null && i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			updateCellHeight(table, cell, false);
		}
		updateTableHeight(table);
		return table;
	}

	/**
	 * Set row height by specified row.
	 * 
	 * @param curRow
	 *            the row will change
	 * @param height
	 *            the new seeting height
	 */
	private JetRptNewTable setRowHeightAndFitCells(JetRptNewTable table, JetRptTableRowObject curRow, int height) {
		setPropertyValue(curRow.height, String.valueOf(height), true);
		Vector cells = getRowCells(curRow);
		for (int i = 0; cells != null && i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			// Same as getIExpression, except that updateCellHeight is passed true for each cell.
			updateCellHeight(table, cell, true);
		}
		updateTableHeight(table);
		return table;
	}

	/**
	 * @return the table the given object belongs to
	 */
	public JetRptNewTable getTable(JetRptObject obj) {
		if (obj instanceof JetRptNewTable) return (JetRptNewTable) obj;
		for (JetRptObject parent = (JetRptObject) obj.getParent(); parent != null; parent = (JetRptObject) parent.getParent()) {
			if (parent instanceof JetRptNewTable)
				return (JetRptNewTable) parent;
		}
		return null;
	}

	/**
	 * Remove the specified column from the table.
	 * 
	 * @param table
	 *            the table
	 * @param colIndex
	 *            the column index of the column to remove
	 */
	public JetRptNewTable removeColumn(JetRptNewTable table, int colIndex) {
		if (table.getColumNum() == 1) { // has only one column
			return table;
		}
		JetRptTableColumn column = table.getTableColumn(colIndex);
		if (table.getTabular() != null)
			table.getTabular().deleteGridColumn(table.getColumnIndex(column));
		basicComponentLogic.remove(column);
		rebuildCellsFromTabular(table, null);
		updateTableWidth(table);
		return table;
	}

	/**
	 * Return the cells in the specified column.
	 * 
	 * @param column
	 * @return a Vector with all the cells in the given column
	 */
	private Vector getCellsStartingInColumn(JetRptTableColumn column) {
		Vector indentSize = new Vector();
		JetRptNewTable table = getTable(column);
		int colIndex = table.getColumnIndex(column);
		Vector cells = table.getTableCells().elements();
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			// Only cells that start at this column count; getCellsSpanningColumn also returns the cells
			// spanning into it.
			if (colIndex == cell.getXIndex())
				indentSize.add(cell);
		}
		return indentSize;
	}

	/**
	 * Return the cells in the specified row.
	 * 
	 * @param table
	 *            -- the table
	 * @param rowIndex
	 *            -- row index.
	 * @return a Vector with all the cells of the specified row
	 */
	private Vector getCellsStartingInRow(JetRptNewTable table, int rowIndex) {
		Vector indexInChildren = new Vector();
		Vector cells = table.getTableCells().elements();
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			if (rowIndex == cell.getYIndex())
				indexInChildren.add(cell);
		}
		return indexInChildren;
	}

	/**
	 * Return the cells that span the given column.
	 * 
	 * @param column
	 * @return a Vector with all cells spanning the given column
	 */
	private Vector getCellsSpanningColumn(JetRptTableColumn column) {
		Vector inlinePanels = new Vector();
		JetRptNewTable table = getTable(column);
		int colIndex = table.getColumnIndex(column);
		Vector cells = table.getTableCells().elements();
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			int j = cell.getXIndex();
			int colNum = cell.getColNum();
			if (colIndex >= j && colIndex < j + colNum) // the cell spans this column
			inlinePanels.add(cell);
		}
		return inlinePanels;
	}

	/**
	 * Return the cells that span the given row.
	 * 
	 * @param row
	 * @return Vector<JetRptTableCell> a Vector with all the cells spanning the
	 *         given row; empty for an inline row
	 */
	private Vector getInspValue(JetRptTableRowObject row) {
		JetRptNewTable table = getTable(row);
		if (row.isInline()) return new Vector();
		Vector axis = new Vector();
		int rowIndex = table.getRowIndex(row);
		Vector cells = table.getTableCells().elements();
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			int j = cell.getYIndex();
			int rowNum = cell.getRowNum();
			if (rowIndex >= j && rowIndex < j + rowNum)
				axis.add(cell);
		}
		return axis;
	}

	/**
	 * Initialize cells based on Tabular.
	 */
	private void rebuildCellsFromTabular(JetRptNewTable table, IntKeyHashtable hierachies) {
		if (table.getTabular() == null) return;
		Tabular grid = table.getTabular();
		ArrayList rowGroup = grid.getRowGroup();
		IntVector ids = new IntVector();
		for (int i = 0; i < rowGroup.size(); i++) {
			IntVector groups = (IntVector) rowGroup.get(i);
			Hashtable positions = new Hashtable();
			for (int j = 0; j < groups.size(); j++) {
				int id = groups.elementAt(j);
				ids.addElement(id);
				int colIndex = grid.getMinX(id);
				int rowIndex = grid.getMinY(id);
				int colNum = grid.getGridWidth(id);
				int rowNum = grid.getGridHeight(id);

				JetRptTableCell cell = table.getTableCell(id);
				if (cell == null) {
					JetRptObject column = table.getColumn(colIndex);
					JetRptObject parent;
					if (column instanceof JetRptTableRowObject)
						parent = getLeftBorder(table, (JetRptTableRowObject) column, rowIndex);
					else
						parent = table.getTableRowObj(rowIndex);
					int index = 0;
					Integer number = (Integer) positions.get(parent);
					if (number != null)
						index = number.intValue();
					cell = new JetRptTableCell(colIndex, rowIndex, colNum, rowNum);
					cell.setEditable();
					cell.setId(id);
					basicComponentLogic.add((JetContainable) parent, cell, index);
					if (!(parent instanceof JetRptTableGroupHeader))
					{
						cell.removePropertyFromGroup("Others", "VerticalAlignment");
						cell.removePropertyFromGroup("Others", "HorizontalAlignment");
					}
					positions.put(parent, new Integer(++index)); // put next one index directly
					clearCellTopLeftBorders(cell);
				} else {
					JetRptObject parent = (JetRptObject) cell.getParent();
					int index = 0;
					Integer number = (Integer) positions.get(parent);
					if (number != null)
						index = number.intValue();
					basicComponentLogic.add((JetContainable) parent, basicComponentLogic.remove(cell), index);
					positions.put(parent, new Integer(++index)); // put next one index directly
					cell.setXIndex(colIndex);
					cell.setYIndex(rowIndex);
					cell.setRowNum(rowNum);
					cell.setColNum(colNum);
					if (hierachies != null) {
						Vector children = (Vector) hierachies.get(id);
						if (children != null) {
							Vector curChildren = cell.getChildren();
							for (int k = 0;k < children.size();k++) {
								JetRptObject child = (JetRptObject) children.elementAt(k);
								if (!curChildren.contains(child)) {
									basicComponentLogic.add(cell, basicComponentLogic.remove(child), -1, false);
									if (child instanceof JRObjectTemplate) {
										// If the table direction is horizontal,
										// the measure uses the height.
										if (table.horizontal.get() && ((JRObjectTemplate) child).width.getUnit() > cell.height.getUnit())
											setPropertyValue(((JRObjectTemplate) child).width,
													String.valueOf(cell.height.getUnit()), true);
										else if (!table.horizontal.get()
												&& ((JRObjectTemplate) child).width.getUnit() > cell.width.getUnit())
											setPropertyValue(((JRObjectTemplate) child).width,
													String.valueOf(cell.width.getUnit()), true);
									}
								}
							}
						}
					}
				}
				updateCellWidth(table, cell, false);
				updateCellHeight(table, cell, false);
			}
		}
		Vector oldcells = table.getTableCells().elements();
		for (int i = oldcells.size() - 1; i > -1; i--) // remove unneeded cell
		{
			JetRptTableCell cell = (JetRptTableCell) oldcells.elementAt(i);
			if (!ids.contains(cell.getId())) {
				basicComponentLogic.remove(cell);
			}
		}
	}

	/**
	 * To get the statify border between two row objects in the table
	 * 
	 * @param table
	 *            the table
	 * @param first
	 *            firstRow
	 * @param rowIndex
	 *            index of the second row
	 * @return the row object the new cell belongs to
	 */
	private JetRptObject getLeftBorder(JetRptNewTable table, JetRptTableRowObject first, int rowIndex) {
		JetRptTableRowObject second = table.getTableRowObj(rowIndex);
		JetContainable rownobj = second.getParent();
		if (rownobj instanceof JetRptNewTable) return second;
		JetContainable container = first.getParent();
		if (rownobj.equals(container)) // the same group
		{
			if (second instanceof JetRptTableGroupFooter)
			return second;
			Vector rows = table.getAllRows();
			if (rows.indexOf(second) < rows.indexOf(first))
				return second;
			else
				return first;
		}
		Vector rows = getRowObjects((JetRptObject) rownobj);
		Vector rows2 = getRowObjects((JetRptObject) container);
		if (rows.size() <= rows2.size()) return first;
		return second;
	}

	/**
	 * Recompute the width of the given cell from the widths of the columns it
	 * spans, and optionally rescale its contained objects.
	 */
	private void updateCellWidth(JetRptNewTable table, JetRptTableCell cell, boolean isChildrenKept) {
		int colIndex = cell.getXIndex();
		int colNum = cell.getColNum();
		int width = 0;
		for (int i = 0; i < colNum; i++) {
			width += table.getColumWidth(i + colIndex).getUnit();
		}
		int oldWidth = cell.width.getUnit();
		setPropertyValue(cell.width, String.valueOf(width), true);
		if (isChildrenKept) {
			// get the ratio of the width increased
			float ratio = 1.0f;
			if (oldWidth != 0) {
				ratio = (float) getNameByID(width, cell) / getNameByID(oldWidth, cell);
			}

			if (table.horizontal.get()) // horizontal table: rescale by height
				getMinY(cell, ratio);
			else
				getMessage(cell, ratio);
		}
	}

    private void getMessage(JetRptTableCell childCell, float multiNum) {
        Vector childs = childCell.getChildren();
        for (int i = 0; i < childs.size(); i++) {
            JetRptObject child = (JetRptObject) childs.elementAt(i);

            if (child instanceof JetRptParagraph) {
                Vector vec = getReplacedObjects((JetRptParagraph) child);

                for (int k = 0; k < vec.size(); k++) {
                    if (vec.elementAt(k) instanceof JetRptField) {
                        getMinX(childCell, (JetRptField) vec.elementAt(k), multiNum);
                    }
                }
            } else if (child instanceof JetRptField) {
                getMinX(childCell, (JetRptField) child, multiNum);
            }
        }
    }

    private void getMinX(JetRptTableCell childCell, JRObjectTemplate object, float multiNum) {
        setPropertyValue(object.x, String.valueOf((int) (object.x.getUnit() * multiNum)), true);

        if (object.width.getUnit() <= 0) {
            setPropertyValue(object.width, String.valueOf(childCell.width.getUnit()), true);
        } else {
            setPropertyValue(object.width, String.valueOf((int) (object.width.getUnit() * multiNum)), true);
        }
    }

    private void getMinY(JetRptTableCell childCell, float multiNum) {
        Vector childs = childCell.getChildren();
        for (int i = 0; i < childs.size(); i++) {
            JetRptObject child = (JetRptObject) childs.elementAt(i);

            if (child instanceof JetRptParagraph) {
                Vector vec = getReplacedObjects((JetRptParagraph) child);

                for (int k = 0; k < vec.size(); k++) {
                    if (vec.elementAt(k) instanceof JetRptField) {
                        getModeRendererLogic(childCell, (JetRptField) vec.elementAt(k), multiNum);
                    }
                }
            } else if (child instanceof JetRptField) {
                getModeRendererLogic(childCell, (JetRptField) child, multiNum);
            }
        }
    }

    private void getModeRendererLogic(JetRptTableCell childCell, JRObjectTemplate object, float multiNum) {
        setPropertyValue(object.y, String.valueOf((int) (object.y.getUnit() * multiNum)), true);

        if (object.height.getUnit() <= 0) {
            setPropertyValue(object.height, String.valueOf(childCell.height.getUnit()), true);
        } else {
            setPropertyValue(object.height, String.valueOf((int) (object.height.getUnit() * multiNum)), true);
        }
    }

    private void updateCellHeight(JetRptNewTable table, JetRptTableCell cell, boolean adjustInner) {
        int yIndex = cell.getYIndex();
        int rowNum = cell.getRowNum();
        int oHeight = 0;

        for (int i = 0; i < rowNum; i++) {
            oHeight += table.getRowHeight(i + yIndex).getUnit();
        }

        int nHeight = cell.height.getUnit();

        setPropertyValue(cell.height, String.valueOf(oHeight), true);

        if (adjustInner) {
            float multiNum = 1;
            if (nHeight != 0) {
                multiNum = (float) getName(oHeight, cell) / getName(nHeight, cell);
            }

            if (table.horizontal.get()) {
                getMessage(cell, multiNum);
            } else {
                getMinY(cell, multiNum);
            }
        }
    }

    private int getName(int pos, JetRptTableCell cell) {
        return pos;
    }

    private int getNameByID(int pos, JetRptTableCell cell) {
        return pos;
    }

    public JetRptNewTable moveColumn(JetRptNewTable table, int sourceIndex, int distance, boolean isForward) {
        JetRptObject source = table.getColumn(sourceIndex);
        if (source == null) {
            JRLog.trace(6, "moveColumn...Wrong Coloumn Index" + sourceIndex);
            return table;
        }
        if (!(source instanceof JetRptTableColumn)) {
            JRLog.trace(6, "moveColumn...Not a TableColumn");
            return table;
        }

        JetRptTableColumn sourceColumn = (JetRptTableColumn) source;
        JetRptTableGrid tableGrid = table.getTableGrid();
        int sourcePos = table.getColumnIndex(sourceColumn);
        int columnNum = table.getColumNum();

        int disPos = 0;
        if (!isForward) //from left to right
        {
            disPos = distance;
        } else //from right to left
        {
            disPos = 0 - distance;
        }

        int destPos = sourcePos + disPos;

        //first set start and end of movable range
        int tableColumnNum = tableGrid.getTableColumnNum();
        int start = -1;
        int end = -1;
        if (tableColumnNum > 0) {
            start = table.getColumnIndex(tableGrid.getTableColumn(0));
            end = table.getColumnIndex(tableGrid.getTableColumn(tableColumnNum - 1));
        }

        //if it is in the movable range then alter the positions of all its referenced objects
        if (destPos < start || destPos > end) {
            return table;
        } else {
            JetRptObject dest = table.getColumn(destPos);

            JetRptTableColGroup colGroup = tableGrid.getTableColGroup();

            if (sourceColumn.equals(dest)) {
                return table;
            }
            sourcePos = table.getColumnIndex(dest);
            Vector vec = getCellsStartingInColumn(sourceColumn);
            int nextPos = sourcePos;
            if (!isForward) {
                nextPos = sourcePos + 1;
            }
            if (nextPos == columnNum) {
                getTableCells(dest);
            } else {
                getTableCells(table.getColumn(nextPos));
            }
            // getCellsStartingInColumn must return at least one cell for the source column, or elementAt(0)
            // throws.
            JetRptTableCell tempCell = (JetRptTableCell) vec.elementAt(0);
            Vector oObject = getObject(table, tempCell);
            Vector nObject = getObjectType(table, tempCell, sourceIndex, destPos);
            if (!getObjsInCell(oObject, nObject)) {
                return table;
                //if any problem occurs then return directly
            }
            moveInlinePanelRefs(table, sourceIndex, sourcePos);

            basicComponentLogic.add(colGroup, basicComponentLogic.remove(sourceColumn), sourcePos, false);
            Tabular tabular = table.getTabular();
            if (tabular != null) {
                IntVector idList1 = new IntVector();
                JetRptTableCell cell;
                for (int i = 0; i < oObject.size(); i++) {
                    cell = (JetRptTableCell) oObject.elementAt(i);
                    idList1.addElement(cell.getId());
                }
                IntVector idList2 = new IntVector();
                for (int i = 0; i < nObject.size(); i++) {
                    cell = (JetRptTableCell) nObject.elementAt(i);
                    idList2.addElement(cell.getId());
                }
                tabular.moveColumnGroup(idList1, idList2);
                rebuildCellsFromTabular(table, null);
            }
        }
        return table;
    }

    private Vector getObject(JetRptNewTable table, JetRptTableCell tabularCell) {
        Vector result = new Vector();
        JetRptTableCell cell;
        int colNum = tabularCell.getColNum();

        //Find Objects, which indent before move
        int start;
        int end;

        start = tabularCell.getXIndex();
        end = start + tabularCell.getColNum() - 1;
        for (int i = start; i <= end; i++) {
            Vector vec = getCellsStartingInColumn(table.getTableColumn(i));
            for (int j = 0; j < vec.size(); j++) {
                cell = (JetRptTableCell) vec.elementAt(j);
                if (cell.getColNum() <= colNum) {
                    result.add(cell);
                }
            }
        }
        return result;
    }

    private Vector getObjectType(JetRptNewTable table, JetRptTableCell tabularCell, int sI, int dI) {
        Vector result = new Vector();
        JetRptTableCell cell;
        int sourceIndex = sI;
        int destIndex = dI;

        int colNum = tabularCell.getColNum();

        //Find Objects in the range the column moves across
        int start;
        int end;
        if (sourceIndex > destIndex) {
            start = sourceIndex - 1;
        } else {
            start = sourceIndex + colNum;
        }
        end = destIndex;
        if (start > end) {
            int tmp = start;
            start = end;
            end = tmp;
        }
        for (int i = start; i <= end; i++) {
            Vector vec = getCellsStartingInColumn(table.getTableColumn(i));
            for (int j = 0; j < vec.size(); j++) {
                cell = (JetRptTableCell) vec.elementAt(j);
                if (!result.contains(cell)) {
                    if ((cell.getXIndex() >= start) && (cell.getXIndex() + cell.getColNum() <= end + 1)) {
                        result.addElement(vec.elementAt(j));
                    }
                }
            }
        }
        return result;
    }

    private boolean getObjsInCell(Vector oObject, Vector nObject) {
        IntKeyHashtable oCells = getOldFieldName(oObject);
        IntKeyHashtable nCells = getOldFieldName(nObject);

        if (oCells.size() != nCells.size()) {
            return false;
        }

        if (!getOperands(oCells) || !getOperands(nCells)) {
            return false;
        }
        IntVector vec = oCells.keys();
        for (int i = 0; i < vec.size(); i++) {
            if (nCells.get(vec.elementAt(i)) == null) {
                return false;
            }
        }
        return true;
    }

    private IntKeyHashtable getOldFieldName(Vector objs) {
        IntKeyHashtable cells = new IntKeyHashtable();
        JetRptTableCell cell;
        int startIndex = 0;

        for (int i = 0; i < objs.size(); i++) {
            cell = (JetRptTableCell) objs.elementAt(i);
            startIndex = cell.getYIndex();
            Integer dInt = (Integer) cells.get(startIndex);
            if (dInt == null) {
                cells.put(startIndex, new Integer(cell.getColNum()));
            } else {
                int tInt = dInt.intValue() + cell.getColNum();
                cells.put(startIndex, new Integer(tInt));
            }

        }
        return cells;
    }

    private boolean getOperands(IntKeyHashtable cells) {
        IntVector vec = cells.keys();
        int tInt = 0;
        for (int i = 0; i < vec.size(); i++) {
            int nInt = ((Integer) cells.get(vec.elementAt(i))).intValue();
            if (i == 0) {
                tInt = nInt;
            }
            if (nInt != tInt) {
                return false;
            }
        }
        return true;
    }

    public int getColumnNum(JetRptNewTable table) {
        return table.getColumNum();
    }

    public int getRowNum(JetRptNewTable table) {
        return table.getRowNum();
    }

    public int getColumnWidth(JetRptNewTable table, int column) {
        return table.getColumWidth(column).getUnit();
    }

    public JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int columnWidth) {
        return setColumnWidth(table, columnIndex, columnWidth, false);
    }

    public JetRptNewTable setColumnWidth(JetRptNewTable table, int columnIndex, int columnWidth, boolean adjustInner) {
        JetRptTableColumn column = table.getTableColumn(columnIndex);
        if (column == null) {
            JRLog.trace(3, 3215013, new Object[] {"Set column width: ",
                    " table=" + table.getInstName(),
                    " colIndex=" + columnIndex,
                    " width=" + columnWidth,
                    " include children =" + adjustInner
            });
            return table;
        }
        //modify the width of the specified column
        setPropertyValue(column.colWidth, String.valueOf(columnWidth), true);
        // Unlike setColumnWidthAndFitCells, this uses getCellsSpanningColumn, and children are adjusted only when
        // adjustInner is set.
        Vector cell = getCellsSpanningColumn(column);
        for (int i = 0; i < cell.size(); i++) {
            updateCellWidth(table, (JetRptTableCell) cell.elementAt(i), adjustInner); //modify its children (which's head is in the column)
        }
        updateTableWidth(table); //modify the total width of the table
        return table;
    }

    private JetRptNewTable setColumnWidthAndFitCells(JetRptNewTable table, int colIndex, int newWidth) {
        JetRptTableColumn column = table.getTableColumn(colIndex);
        if (column == null) {
            JRLog.trace(3, 3215013, new Object[] {"Adjust column width: ",
                    " table=" + table.getInstName(),
                    " colIndex=" + colIndex,
                    " width=" + newWidth
            });
            return table;
        }
        //modify the width of the specified column
        setPropertyValue(column.colWidth, String.valueOf(newWidth), true);
        // This always adjusts children, and it takes the cells from getCellsStartingInColumn.
        Vector cell = getCellsStartingInColumn(column);
        for (int i = 0; i < cell.size(); i++) {
            updateCellWidth(table, (JetRptTableCell) cell.elementAt(i), true); //modify its children (which's head is in the column)
        }
        updateTableWidth(table); //modify the total width of the table
        return table;
    }

    public int getTableRowHeight(JetRptNewTable table, int rowIndex) {
        JetRptTableRowObject row = (JetRptTableRowObject) getRowObjects(table).elementAt(rowIndex);
        return row.height.getUnit();
    }

    private void updateTableHeight(JetRptNewTable table) {
        int rowNum = table.getRowNum();

        int oHeight = 0;

        for (int i = 0; i < rowNum; i++) {
            oHeight += table.getRowHeight(i).getUnit();
        }

        setPropertyValue(table.height, String.valueOf(oHeight + getTableBorderWidth(table, 0) +
                getTableBorderWidth(table, 1)), false);
    }

    private void updateTableWidth(JetRptNewTable table) {
        int colNum = table.getColumNum();

        int oWidth = 0;

        for (int i = 0; i < colNum; i++) {
            oWidth += table.getColumWidth(i).getUnit();
        }

        setPropertyValue(table.width, String.valueOf(oWidth + getTableBorderWidth(table, 2) +
                getTableBorderWidth(table, 3)), false);
    }

    public JetRptNewTable pivotColumn(JetRptNewTable table, int source, int dest) {
        if (source == dest) {
            return table;
        }
        JetRptTableGrid tableGrid = table.getTableGrid();
        JetRptObject oSource = table.getColumn(source);
        if (!(oSource instanceof JetRptTableColumn)) {
            return table;
        }
        JetRptTableColumn ftcSource = (JetRptTableColumn) oSource;

        JetRptObject oDest = table.getColumn(dest);
        if (!(oDest instanceof JetRptTableColumn)) {
            return table;
        }
        JetRptTableColumn ftcDest = (JetRptTableColumn) oDest;

        Vector sCell = getCellsStartingInColumn(ftcSource);
        Vector dCell = getCellsStartingInColumn(ftcDest);

        if (sCell.size() < 1 || !getOtherName(sCell, table.getRowNum())) {
            return table;
        }

        if (dCell.size() < 1 || !getOtherName(dCell, table.getRowNum())) {
            return table;
        }

        int sPos = source;
        int dPos = dest;
        JetRptObject temp = null;
        if (sPos > dPos) {
            temp = table.getColumn(dPos + 1);
        } else {
            temp = table.getColumn(sPos + 1);
        }
        JetRptTableColGroup colGroup = tableGrid.getTableColGroup();
        int sourceColIndex = colGroup.getColIndex(ftcSource);
        int destColIndex = colGroup.getColIndex(ftcDest);

        basicComponentLogic.add(colGroup, basicComponentLogic.remove(ftcDest), sourceColIndex, false);
        basicComponentLogic.add(colGroup, basicComponentLogic.remove(ftcSource), destColIndex, false);
        swapInlinePanelRefs(table, source, dest);

        Tabular tabular = table.getTabular();
        if (tabular != null) {
            IntVector source1 = new IntVector();
            IntVector dest1 = new IntVector();
            IntVector temp1 = new IntVector();

            JetRptTableCell cell;
            for (int i = 0; i < sCell.size(); i++) {
                cell = (JetRptTableCell) sCell.elementAt(i);
                source1.addElement(cell.getId());
            }
            for (int i = 0; i < dCell.size(); i++) {
                cell = (JetRptTableCell) dCell.elementAt(i);
                dest1.addElement(cell.getId());
            }
            Vector allCells = getTableCells(temp);
            for (int i = 0; i < allCells.size(); i++) {
                cell = (JetRptTableCell) allCells.elementAt(i);
                temp1.addElement(cell.getId());
            }
            if (sPos > dPos) {
                tabular.moveColumnGroup(dest1, source1);
                tabular.moveColumnGroup(source1, temp1);
            } else {
                tabular.moveColumnGroup(source1, dest1);
                tabular.moveColumnGroup(dest1, temp1);
            }
            rebuildCellsFromTabular(table, null);
        }
        return table;
    }

    private boolean getOtherName(Vector cells, int rowNum) {
        IntKeyHashtable cell = new IntKeyHashtable();
        JetRptTableCell cCell;
        int cInt = 0;
        int rInt = 0;

        for (int i = 0; i < cells.size(); i++) {
            cCell = (JetRptTableCell) cells.elementAt(i);
            cInt = cCell.getYIndex();
            rInt += cCell.getRowNum();
            Integer dInt = (Integer) cell.get(cInt);

            if (dInt == null) {
                cell.put(cInt, new Integer(cCell.getColNum()));
            } else {
                int tInt = dInt.intValue() + cCell.getColNum();
                cell.put(cInt, new Integer(tInt));
            }
        }

        if (rInt != rowNum) {
            return false;
        }

        IntVector vec = cell.keys();
        int tInt = 0;
        if (vec.size() > 0) {
            tInt = ((Integer) cell.get(vec.elementAt(0))).intValue();
        }
        for (int i = 1; i < vec.size(); i++) {
            int pInt = ((Integer) cell.get(vec.elementAt(i))).intValue();
            if (pInt != tInt) {
                return false;
            }
        }
        return true;
    }

    public boolean isHiddenColumn(JetRptNewTable table, int columnIndex) {
        JetRptTableGrid tableGrid = table.getTableGrid();
        return tableGrid.getTableColumn(columnIndex).hide.get();
    }

    public void hideColumn(JetRptNewTable table, int columnIndex) {
        JetRptTableGrid tableGrid = table.getTableGrid();

        JetRptTableColumn column = tableGrid.getTableColumn(columnIndex);
        if (column == null) {
            JRLog.trace(6, "hideColumn...Wrong Coloumn Index" + columnIndex);
            return;
        }
        //mark the specified column hidden
        setPropertyValue(column.hide, "true", true);
    }

    public void showColumn(JetRptNewTable table, int columnIndex) {
        JetRptTableGrid tableGrid = table.getTableGrid();

        JetRptTableColumn column = tableGrid.getTableColumn(columnIndex);
        if (column == null) {
            JRLog.trace(6, "showColumn...Wrong Coloumn Index" + columnIndex);
            return;
        }
        //mark the specified column shown
        setPropertyValue(column.hide, "false", true);
    }

    public void hideColumns(JetRptNewTable table, int[] columnIndexList) {
        JetRptTableColumn column;
        for (int i = 0; i < columnIndexList.length; i++) {
            column = table.getTableColumn(columnIndexList[i]);
            if (column == null) {
                JRLog.trace(6, "hideColumns...Wrong Coloumn Index at " + i + ":" + columnIndexList[i]);
                continue;
            }
            //mark the specified column hidden
            setPropertyValue(column.hide, "true", true);
        }
    }

    public void showColumns(JetRptNewTable table, int[] columnIndexList) {
        JetRptTableColumn column;
        for (int i = 0; i < columnIndexList.length; i++) {
            column = table.getTableColumn(columnIndexList[i]);
            if (column == null) {
                JRLog.trace(6, "showColumns...Wrong Coloumn Index at " + i + ":" + columnIndexList[i]);
                continue;
            }
            //mark the specified column shown
            setPropertyValue(column.hide, "false", true);
        }
    }

    public int merge(Vector cellList) {
        if (cellList.size() < 1) {
            return -1;
        }
        JetRptTableCell cell = (JetRptTableCell) cellList.elementAt(0);
        JetRptNewTable table = getTable(cell);
        JetRptObject parent = (JetRptObject) cell.getParent();

        // check the cells to see if the cells of the list can be merged.
        IntVector idxCells = new IntVector();
        int idxFirstCell = -1;
        for (int i = cellList.size() - 1; i > -1; i--) {
            JetRptTableCell tCell = (JetRptTableCell) cellList.elementAt(i);
            if (!tCell.getParent().equals(parent)) {
                return -1;
            }
            int start = tCell.getXIndex();
            int end = start + tCell.getColNum();

            for (int m = start; m < end; m++) {
                if (!idxCells.contains(m)) {
                    if (idxFirstCell < 0 || idxFirstCell > m) {
                        idxFirstCell = m;
                    }
                    idxCells.addElement(m);
                }
            }
        }

        int tCellID = mergeCellsInTabular(table, cellList); //engine modification is completed here

        Tabular tabular = table.getTabular();
        if (tabular.getColumnNum() < table.getColumNum()) { //extra cells exist
            //widen the first merged column by the widths of the removed columns
            int newWidth = ((JetRptTableColumn) table.getColumn(idxFirstCell)).colWidth.getUnit();
            for (int i = idxCells.size() - 1; i > 0; i--) {
                JetRptTableColumn cc = (JetRptTableColumn) table.getColumn(idxFirstCell + i);
                newWidth += cc.colWidth.getUnit();
                basicComponentLogic.remove(cc);
            }
            setColumnWidth(table, idxFirstCell, newWidth, false);
        }

        return tCellID;
    }

    private int mergeCellsInTabular(JetRptNewTable table, Vector cellList) {
        int result = -1;
        if (cellList.size() < 1) {
            return result;
        }
        Tabular tabular = table.getTabular();
        if (tabular != null) {
            IntVector cellIDList = new IntVector();
            JetRptTableCell cell;
            Vector cellContent = new Vector();
            for (int i = 0; i < cellList.size(); i++) {
                cell = (JetRptTableCell) cellList.elementAt(i);
                cellIDList.addElement(cell.getId());
                cellContent.addAll(cell.getChildren());
            }
            result = tabular.merge(cellIDList);

            IntKeyHashtable hash = new IntKeyHashtable();
            hash.put(result, cellContent);

            rebuildCellsFromTabular(table, hash);
        }

        return result;
    }

    public JetRptNewTable unMerge(JetRptTableCell cell) {
        JetRptNewTable table = getTable(cell);
        getParameterNameForSelectN(table, cell);
        return table;
    }

    private int[] getParameterNameForSelectN(JetRptNewTable table, JetRptTableCell cell) {
        if (cell.getGridCellNum() <= 1) {
            return null; //1 cell
        }
        Tabular tabular = table.getTabular();
        int[] result = null;
        if (tabular != null) {
            result = tabular.split(cell.getId(), cell.getRowNum(), cell.getColNum());

            rebuildCellsFromTabular(table, null);
        }
        return result;
    }

    public JetRptNewTable drillTo(JetRptTableGroup group, String drilledField, String columnName) {
        if (group != null) {
            group.nameToProperty("GroupBy").set(drilledField);
            group.blColumnName.set(columnName);
        }
        JetRptSystemField field = getDataSourceName(group);

        DataSet dataSet = getUsedDataSet(getDataContainer(group, true));
        JetRptNewTable table = null;

        String pattern = drilledField;

        if (columnName != null && !columnName.equals("")) {
            pattern = dataSet.getRefMappingName(columnName);
        }
        String newPattern = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataSet, pattern, null);
        if (field != null) {
            field.format.set(newPattern);
        }
        table = getTable(group);
        return table;
    }

    /* (non-Javadoc)
     * @see jet.reportLogic.objectLogic.TableLogic#drilToByValueOnGroup(jet.report.table.JetRptTableGroup, java.lang.String, java.lang.String, jet.report.filter.JetFilterExpression)
     */
    public JetRptNewTable drilToByValueOnGroup(JetRptTableGroup parent, String groupByValue ,String BLColumnValue ,JetFilterExpression filterExp){
    	parent.groupBy.set(groupByValue);
    	parent.blColumnName.set(BLColumnValue);
    	JetRptNewTable table = getTable(parent);
    	JetFilterExpression existExp = getParent(table);
    	if(existExp != null)
    		table.remove(existExp);
    	if(filterExp != null)
    		table.add(filterExp);
    	JetRptSystemField dsn = getDataSourceName(parent);
    	DataSet ds = getUsedDataSet(getDataContainer(parent, true));
    	String valueFieldName = groupByValue;
    	if(BLColumnValue != null && !BLColumnValue.equals(""))
    		valueFieldName = ds.getRefMappingName(BLColumnValue);
    	String format = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(ds, valueFieldName, null);
    	if(dsn != null)
    		dsn.format.set(format);
    	return table;
    }
    
    private JetFilterExpression getParent(JetRptDataContainer drillToTableGroup) {
        Vector vChildren = drillToTableGroup.getChildren();
        for(int i=0; i<vChildren.size(); i++){
            JetRptObject rptObject = (JetRptObject)vChildren.elementAt(i);
            if(rptObject instanceof JetFilterExpression)
                return (JetFilterExpression)rptObject;
        }
        return null;
    }

    public JetRptTableRowObject getTableRow(JetRptNewTable table,int rowIndex) {
        return table.getTableRowObj(rowIndex);
    }

    public JetRptTableCell getTableCell(JetRptNewTable table,int rowIndex,int columnIndex) {
        JetRptTableCell cell;
        Vector allCells = table.getTableCells().elements();

        for(int i=0; i<allCells.size(); i++) {
            cell = (JetRptTableCell)allCells.elementAt(i);

            int YIndex = cell.getYIndex();
            int MaxHeight = YIndex+cell.getRowNum();

            if(rowIndex>=YIndex && rowIndex<MaxHeight) {
                int XIndex = cell.getXIndex();
                int MaxWidth = XIndex+cell.getColNum();

                if(columnIndex>=XIndex && columnIndex<MaxWidth)
                    return cell;
            }
        }

        return null;
    }

    public TableActionResult format(JetRptNewTable table ,TableInfo tableInfo, TableActionResult result) {
        TableActionResult tableInfoResults = new TableActionResult();
        tableInfoResults.setOperationObject(table);
        getQueryName(table ,tableInfo);
        if(tableInfo.getFilter()!=null) {
            getRefClmIndex(table ,tableInfo.getFilter());
        }
        if(tableInfo.getHeaderInfo() != null) {
            JetRptTableRowObject header = table.getTableHeader();
            getRefDataElement(table ,header, tableInfo.getHeaderInfo(), tableInfoResults);
        }
        if(tableInfo.getFooterInfo() != null) {
            JetRptTableRowObject footer = table.getTableFooter();
            getRightBorder(table ,footer, tableInfo.getFooterInfo(), tableInfoResults);
        }
        if(tableInfo.getChildren()!=null) {
            Vector groups = new Vector();
            groups = getRowHeight(table ,groups);
            getRowInfo(tableInfo.getDataSet(), table, table, tableInfo.getChildren(), groups, tableInfoResults ,
            getPresentationName(tableInfo));
        }
        if(tableInfo.getAdvOption()!=null) {
            applyTopNOption(table ,tableInfo.getAdvOption());
        }
        if(tableInfo.getSortInfos()!=null) {
            applySortInfos(table ,tableInfo.getSortInfos());
        }

        if(result==null) {
            Vector tableResultLst = table.getAllRows();
            Vector rowInfoLst = tableInfo.getRowInfo();
            for(int i=0; i<tableResultLst.size(); i++) {
                JetRptTableRowObject row = (JetRptTableRowObject)tableResultLst.get(i);
                if(!(row instanceof JetRptTableDetail)) {
                    Vector displayInfos = new Vector(0);

                    if(i>=rowInfoLst.size())
                        return tableInfoResults;

                    Object obj = rowInfoLst.elementAt(i);
                    if(obj instanceof HeaderInfo)
                        displayInfos = ((HeaderInfo)obj).getDisplayInfos();
                    else if(obj instanceof FooterInfo)
                        displayInfos = ((FooterInfo)obj).getDisplayInfos();

                    applyStackedFieldChanges(table ,row, displayInfos, tableInfoResults);
                }
            }
        }

        return tableInfoResults;
    }

    /**
     * Counts the group headers that are shown vertically to the detail.
     */
    private int getPresentationName(TableInfo tableInfo) {
        int count = 0;

        Vector rowInfos = tableInfo.getRowInfo();
        for(int i=0;i<rowInfos.size();i++) {
            Object info = rowInfos.elementAt(i);
            if(info instanceof HeaderInfo){
                if( ((HeaderInfo)info).getParent() instanceof GroupInfo)
                        if(((HeaderInfo)info).isVerticalToDetail())
                            count++;
            }
        }
        return count;
    }

    public void formatCellInfo(JetRptNewTable table ,TableCellInfo tableCellInfo) {
        Vector groups = getRowObjects(table);
        for(int i=0; i<groups.size(); i++) {
            JetRptTableRowObject group = (JetRptTableRowObject)groups.elementAt(i);
            Vector cells = group.getChildren();
            Vector<Object> cellVec = new Vector<Object>();
            for(int j=0; j<cells.size(); j++) {
                Object cellObj = cells.elementAt(j);
                if(cellObj instanceof JetRptTableCell) {
                    int x = ((JetRptTableCell)cellObj).getXIndex();
                    int y = ((JetRptTableCell)cellObj).getYIndex();
                    int clmNum = ((JetRptTableCell)cellObj).getColNum();
                    int n = tableCellInfo.getCellClmNum(x,y);
                    if(n>clmNum)
                    {
                        // merge the following cells into this one
                        cellVec.add(cellObj);
                        for(int k=1; k<n; k++)
                        {
                            j++;
                            cellVec.add(cells.elementAt(j));
                        }
                        int tmp = mergeCellsInTabular(table, cellVec);
                        cellVec.clear();
                        cellObj = group.getTableCell(tmp);
                    }
                    else if(n<clmNum)
                    {
                        if((group instanceof JetRptTableGroupHeader || group instanceof JetRptTableGroupFooter) && tableCellInfo.getCellProperties(x, y) != null)
                        {
                            getParameterNameForSelectN(table, (JetRptTableCell)cellObj);
                        }
                    }

                    Hashtable cellProps = tableCellInfo.getCellProperties(x,y);

                    Vector objs = tableCellInfo.getObjsInCell(x,y);
                    getProperties((JetRptTableCell)cellObj, objs, cellProps);

                    if(!tableCellInfo.containRow(group))
                        applyCellProperties((JetRptTableCell)cellObj, cellProps);

                }
            }
        }
    }

    private void getProperties(JetRptTableCell cell,Vector objects,Hashtable newProperties) {
        for(int k = 0; objects!=null && k<objects.size(); ++k) {
            JetObject root = JetObject.getRoot((JetObject)objects.elementAt(k));
            if(root!=null && (root instanceof JetRptReport || root instanceof JetRptReportSet))
                return;
        }
        if(objects!=null)
            getProperty(cell, objects);
        applyCellProperties(cell, newProperties);
    }

    /**
     * This syncs the cell's children to objects. Children not listed are removed, and listed
     * objects not present are added. Templates go through addFieldToContainer, and other objects are
     * added at -1.
     */
    private void getProperty(JetRptTableCell cell,Vector objects) {
        Vector children = cell.getChildren();

        for(int i = children==null ? -1 : children.size()-1; i>=0; --i)
                if(!objects.contains((JetObject)children.elementAt(i)))
                        basicComponentLogic.remove((JetObject)children.elementAt(i));

        for(int j=0; objects!=null && j<objects.size(); ++j)
            if(!children.contains((JetObject)objects.elementAt(j))) {
                JetObject obj = (JetObject)objects.elementAt(j);
                if(obj instanceof JRObjectTemplate)
                    addFieldToContainer(cell, (JRObjectTemplate)obj);
                else
                    basicComponentLogic.add(cell, obj,  -1, false);
            }
    }

    private void getQueryName(JetRptNewTable table ,TableInfo info) {
        table.dataSet.setReference(info.getDataSet());

        setPropertyValue(table.height, String.valueOf(info.getHeight()), true);
        setPropertyValue(table.width, String.valueOf(info.getWidth()), true);
        setPropertyValue(table.horizontal, String.valueOf(info.isHorizontal()), true);
        setPropertyValue(table.dataInherit, String.valueOf(info.isInheritDataSet()), true);
     }

    private void getRefClmIndex(JetRptNewTable table ,IExpression filter) {
        setIExpression(table ,filter);
    }

    private void getRefDataElement(JetRptNewTable table ,JetRptTableRowObject head, HeaderInfo hInfo, TableActionResult result) {
        if(head==null)
            return;
        if(hInfo==null)
            return;

        if(hInfo.getHeight()>0)
            setPropertyValue(head.height, String.valueOf(hInfo.getHeight()), true);
        if(hInfo.getWidth()>0)
            setPropertyValue(head.width, String.valueOf(hInfo.getWidth()), true);

        getRefMappingName(head, hInfo);
    }

    private void getRefMappingName(JetRptTableRowObject head ,HeaderInfo hInfo) {
        if(hInfo.isVerticalToDetail())
        {
            changeInlinePanelStatus(getTable(head), head);
        }
        getRefXIndex(head, hInfo.getProperties());
    }

    private void getRefXIndex(JetRptObject object,Hashtable newProperties) {
        Hashtable properties = object.getProperties();
        for(Enumeration keys = newProperties.keys(); keys.hasMoreElements();) {
         String name = (String)keys.nextElement();
         JetProperty property = (JetProperty)properties.get(name);
         if(properties.containsKey(name))
                setPropertyValue(property, (String)newProperties.get(name), true);
        }
    }

    private void getRenderType(JetRptTableRowObject row ,FooterInfo fInfo) {
        getRefXIndex(row, fInfo.getProperties());
    }

    private void getResourceByName(JetRptTableRowObject row,DetailInfo detailInfo) {
        getRefXIndex(row, detailInfo.getProperties());
    }

    private void applyCellProperties(JetRptTableCell cell,Hashtable extendProperties) {
        if(cell==null || extendProperties==null)
            return;

        Hashtable properties = cell.getProperties();
        for(Enumeration keys = extendProperties.keys(); keys.hasMoreElements();) {
            String name = (String)keys.nextElement();
            if(cell.isTableCellKeyProp(name))
                continue;
            JetProperty property=(JetProperty)properties.get(name);
            if(properties.containsKey(name))   {
                Object value = extendProperties.get(name);
                if(value instanceof String)
                    setPropertyValue(property, (String)extendProperties.get(name), true);
                else   if(value instanceof jet.controls.JetProperty)   {
                    if(((jet.controls.JetProperty)value).isChangeByBL())
                        property.setChangeByBL(((jet.controls.JetProperty)value).getChangeByBL());
                    if(((jet.controls.JetProperty)value).isChagneByFmtt())
                        property.setChangeByFmtt(((jet.controls.JetProperty)value).getChangeByFmtt());
                    if(((jet.controls.JetProperty)value).isChangeByOther())
                        property.setChangeByObject(((jet.controls.JetProperty)value).getChangeByObject());

                    if(((jet.controls.JetProperty)value).toUnitString()!=null)
                        setPropertyValue(property, ((jet.controls.JetProperty)value).toUnitString(), true);
                }
            }
        }
    }


    private void getRightBorder(JetRptNewTable table ,JetRptTableRowObject footer, FooterInfo footerInfo, TableActionResult result) {
        if(footer==null)
            return;
        if(footerInfo==null)
            return;

        if(footerInfo.getHeight()>0)
            setPropertyValue(footer.height, String.valueOf(footerInfo.getHeight()), true);

        if(footerInfo.getWidth()>0)
            setPropertyValue(footer.width, String.valueOf(footerInfo.getWidth()), true);

        getRenderType(footer, footerInfo);
    }

    private void getRoot(JetRptNewTable table ,JetRptTableRowObject row, DetailInfo detailInfo, TableActionResult result, int index) {
        if(row==null)
            return;

        setPropertyValue(row.height, String.valueOf(detailInfo.getHeight()), true);
        setPropertyValue(row.width, String.valueOf(detailInfo.getWidth()), true);
        getResourceByName(row, detailInfo);

        applyFieldChanges(table ,row, detailInfo.getDisplayInfos(), result, index);
    }

    private void getRowInfo(DataSet ds ,JetRptNewTable table ,JetRptObject parent, Vector rows, Vector body, TableActionResult result, int style) {
    	Hashtable groupAndGroupInfo = new Hashtable();
    	Vector vStartPositionToProcess = new Vector();
    	getRowNum(ds, table, parent, rows, body, result, groupAndGroupInfo, vStartPositionToProcess ,  style);
    	
    	// create the groups that had no existing counterpart
    	for(int i = 0; i < vStartPositionToProcess.size(); i++){
    		Object obj = vStartPositionToProcess.get(i);
    		if(obj instanceof JetRptObject){
    			GroupInfo gInfo = (GroupInfo)groupAndGroupInfo.get(obj);
    			JetRptTableGroup startPosition = getSelectN(table ,(JetRptObject)obj ,gInfo ,ds ,result);
    			if(groupAndGroupInfo.get(gInfo) != null)
    				groupAndGroupInfo.put(startPosition, groupAndGroupInfo.get(gInfo));
    			int ind = vStartPositionToProcess.indexOf(gInfo);
    			if(ind != -1){
    				vStartPositionToProcess.remove(ind);
    				vStartPositionToProcess.add(ind, startPosition);
    			}
    		}
    	}
    	Vector indexOfRowObj = getRowIndex(rows, new Vector());
    	getSpecOption(table ,indexOfRowObj);

    }

    private void getRowNum(DataSet ds ,JetRptNewTable table ,JetRptObject parent, Vector rows, Vector body, TableActionResult result, Hashtable groupAndGroupInfo ,Vector vStartPositionToProcess, int style) {
    	Vector header = new Vector();
    	Vector footer = new Vector();
    	Vector keepTag = new Vector();
    	Vector gridRows = new Vector();
    	splitDetailsAndGroups(rows, header, footer, keepTag, gridRows);
        getSumOnFieldName(table ,parent ,header ,result ,style);
        Vector vOldPosition = getRowGroup(parent);
        for(int i = 0; i < footer.size(); i++){
        	GroupInfo gInfo = (GroupInfo)footer.elementAt(i);
        	JetRptTableGroup existStartPosition = getSelectStartPosition(gInfo, body ,true);
        	
        	if(existStartPosition != null){
        		getSqlType(existStartPosition);
        		JetRptTableGroup startPosition = applyGroupInfo(existStartPosition ,gInfo);
        		if(!vOldPosition.contains(existStartPosition)){
        			JetRptTableGroup newStartPosition = null;
    				if(vOldPosition.size() > 0)
    					newStartPosition = (JetRptTableGroup)vOldPosition.elements().nextElement(); 	
    				if(newStartPosition != null)
    					startPosition = applyGroupInfo(getElementType(existStartPosition ,newStartPosition ,true) ,gInfo);	
    				body.remove(startPosition);
        		}
        		parent = startPosition;
        	}else{
        		if(groupAndGroupInfo.get(parent) != null){
        			groupAndGroupInfo.put(gInfo.getParent(), gInfo);
        			vStartPositionToProcess.add(gInfo.getParent());
        		}else{
        			groupAndGroupInfo.put(parent, gInfo);
        			vStartPositionToProcess.add(parent);
        		}
        	}
        	getRowNum(ds, table ,parent ,gInfo.getChildren() ,body ,result ,groupAndGroupInfo ,vStartPositionToProcess ,style);
        }
    }
    
    private JetRptTableGroup getSelectN(JetRptNewTable table ,JetRptObject parent ,GroupInfo gInfo, DataSet ds, TableActionResult result){
    	JetRptTableGroup startPosition = getDefaultVAlignment(parent, gInfo.getGroupFieldName(), gInfo.getBLName());
    	getSortType(ds, table, startPosition, gInfo, result);
    	getSortContainer(startPosition);
    	return applyGroupInfo(startPosition ,gInfo);
    }
    
    private JetRptTableGroup getSelectStartPosition(GroupInfo gInfo, Vector gridRows ,boolean isDeepTag){
    	for(int i = 0; i < gridRows.size(); i++){
    		JetRptTableGroup group = (JetRptTableGroup)gridRows.elementAt(i);
    		if(gInfo.getActionStatus() == 2){
    			if(isDeepTag && getSelectType(gInfo).equalsIgnoreCase(group.groupBy.get()))
    				return group;
    			if(gInfo.getGroupFieldName().equalsIgnoreCase(group.groupBy.get()))
    				return group;
    		}else{
    			if(getSpecialFunction(gInfo, group))
    				return group;
    		}
    	}
    	return null;
    }
    
    private String getSelectType(GroupInfo gInfo){
    	return gInfo.getGroupFieldInfo().getOldFieldName();
    }

    private Vector getRowIndex(Vector infos,Vector groups){
    	for(int i = 0; i < infos.size(); i++){
    		Object e = infos.elementAt(i);
    		if(e instanceof GroupInfo){
    			GroupInfo elem = (GroupInfo)e;
    			groups.add(e);
    			getRowIndex(elem.getChildren(), groups);
    			break;
    		}
    	}
    	return groups;
    }

    private Vector getRowHeight(JetRptObject object,Vector groups){
    	Vector children = object.getChildren();
    	for(int i = 0; i < children.size(); i++){
    		JetRptObject e = (JetRptObject)children.elementAt(i);
    		if(e instanceof JetRptTableGroup){
    			groups.add(e);
    			getRowHeight(e,groups);
    			break;
    		}
    	}
    	return groups;
    }

    private Vector getRowGroup(JetRptObject object){
    	Vector groups = new Vector();
    	Vector children = object.getChildren();
    	for(int i = 0; i < children.size(); i++){
    		JetRptObject child = (JetRptObject)children.elementAt(i);
    		if(child instanceof JetRptTableGroup){
    			String id = null;
    			JetRptTableGroup group = (JetRptTableGroup)child;
    			if(ObjectLogicFactory.getDataSetLogic().isFromBl(child)){
    				if(group.blColumnName.isChangeByOther())
    					id = group.blColumnName.getChangeByObjectName();
    				else	
    					id = group.blColumnName.get();
    			}
    			else{	
	    			if(group.groupBy.isChangeByOther())
	    				id = group.groupBy.getChangeByObjectName();
	    			else	
	    				id = ((JetColumnName)group.groupBy).getDispName();
	    		}
    			if(id != null)
    				groups.add(child);
    			else{
    				JRLog.trace(2 , "NPE + group name can not be null");
    			}
    		}
    	}
    	return groups;
    }

    private void getSortContainer(JetRptTableGroup group) {
        JetRptNewTable table = getTable(group);
        Vector children = group.getChildren() == null ? new Vector() : group.getChildren();
        for(int i=0; i<children.size(); i++) {
            Object row = children.elementAt(i);
            if(row instanceof JetRptTableGroupHeader || row instanceof JetRptTableGroupFooter) {
                ObjectLogicFactory.getViewLogic().applyStyle(row, table.styleList.get(), true);
                Vector cells = getSortInfos(table, (JetRptTableRowObject)row);
                for(int j=0; j<cells.size(); j++)
                    ObjectLogicFactory.getViewLogic().applyStyle(cells.elementAt(j), table.styleList.get(), true);
            }
        }
    }

    /**
     * For an inline row, returns the cells of its column that do not belong to the row itself.
     */
    private Vector getSortInfos(JetRptNewTable table, JetRptTableRowObject row) {
        if(row.isInline()) {
            Vector columnCells = getCellsStartingInColumn(table.getTableColumn(row.getRefXIndex()));
            Vector rowCells = ObjectLogicFactory.getTableLogic().getTableCells(row);
            for(int i=columnCells.size()-1; i>=0; i--) {
                if(rowCells.contains(columnCells.elementAt(i)))
                    columnCells.remove(i);
            }
            return columnCells;
        }
        return new Vector();
    }

    private void getSortType(DataSet ds, JetRptNewTable table, JetRptTableGroup group, GroupInfo gInfo, TableActionResult result) {
        Vector headers = getStringForOrder(group);
        Vector headerInfos = gInfo.getHeaderInfos();
        for(int i=0; i<headerInfos.size(); i++) {
            HeaderInfo hInfo = (HeaderInfo)headerInfos.elementAt(i);
            JetRptTableRowObject header;
            if(i>=headers.size())
                header = getDisplayInfos(ds, group, i, false, null);
            else
                header = (JetRptTableRowObject)headers.elementAt(i);
            getRefDataElement(table, header, hInfo, result);
            if(i==0 && gInfo.doseCreateWithGroupName())
                addGroupNameField(ds, getTable(group), group, gInfo.doseCreateWithGroupName(), gInfo.getGroupFieldInfo());
        }
        Vector footers = getStyle(group);
        Vector footerInfos = gInfo.getFooterInfos();
        for(int i=0; i<footerInfos.size(); i++) {
            FooterInfo fInfo = (FooterInfo)footerInfos.elementAt(i);
            JetRptTableRowObject footer;
            if(i>=footers.size())
                footer = getDisplayName(ds, group, group.getChildren().size(), false);
            else
                footer = (JetRptTableRowObject)footers.elementAt(i);
            getRightBorder(table, footer, fInfo, result);
        }
    }

    /**
     * Handles the nested groups that have no matching group info.
     */
    private void getSpecOption(JetRptObject parent, Vector groupInfos) {
        Vector groups = getRowHeight(parent, new Vector(0));
        if(groups.size() > groupInfos.size()) {
            for(int i=groupInfos.size(); i<groups.size(); i++)
                getGridWidth((JetRptTableGroup)groups.get(i));
        }
    }

    private boolean getSpecialFunction(GroupInfo gInfo, JetRptGroupPanel panel) {
        if(!gInfo.getGroupFieldName().equals(panel.groupBy.toUnitString()))
            return false;
        if(!getSpecifieldDescs(gInfo.getSpecialFunction(), panel.getSpecialFunction())) {
            if(gInfo.getInstName() == null)
                return false;
            if(gInfo.getInstName().equals(panel.getInstName()))
                return true;
            return false;
        }
        if(gInfo.getInstName() == null)
            return false;
        return true;
    }

    private boolean getSpecifieldDescs(SpecialFunction function, SpecialFunction other) {
        if(function == other)
            return true;
        if(function != null && other != null)
            return function.equals(other);
        return false;
    }

    private void getSqlType(JetRptTableGroup newGroup) {
        Vector vector = newGroup.getChildren();
        for (int i = vector.size() - 1; i >= 0; i--) {
            JetRptObject temp = (JetRptObject) vector.elementAt(i);
            if (temp instanceof JetRptGroupFilter) {
                basicComponentLogic.remove(temp);
            }
        }
    }

    private Vector getStringForOrder(JetRptTableGroup group) {
        Vector vector = new Vector();
        Vector v = group.getChildren();
        for (int i = 0; i < v.size(); i++) {
            JetRptObject temp = (JetRptObject) v.elementAt(i);
            if (temp instanceof JetRptTableGroupHeader) {
                vector.add(temp);
            }
        }
        return vector;
    }

    private Vector getStyle(JetRptTableGroup group) {
        Vector vector = new Vector();
        Vector v = group.getChildren();
        for (int i = 0; i < v.size(); i++) {
            JetRptObject temp = (JetRptObject) v.elementAt(i);
            if (temp instanceof JetRptTableGroupFooter) {
                vector.add(temp);
            }
        }
        return vector;
    }

    /**
     * The first grid line goes to getRoot with index, and each later line is paired with the
     * DetailInfo at the same position. Lines beyond the supplied infos go to removeRowFromTable
     * instead. Extra infos are ignored, and a null or empty vector leaves the table untouched.
     */
    private void getSumOnFieldName(JetRptNewTable table, JetRptObject obj, Vector vector,
            TableActionResult trackPiece, int index) {
        if (vector == null || vector.size() <= 0) {
            return;
        }
        DetailInfo detailInfo;
        Vector lineNum = getDetailRows(obj);
        for (int i = 0; i < lineNum.size(); i++) {
            if (i == 0) {
                detailInfo = (DetailInfo) vector.elementAt(i);
                getRoot(table, (JetRptTableDetail) lineNum.elementAt(i),
                        detailInfo, trackPiece, index);
            } else {
                Vector displayInfos = null;
                if (vector.size() <= i) {
                    removeRowFromTable(table, (JetRptTableDetail) lineNum.elementAt(i));
                } else {
                    detailInfo = (DetailInfo) vector.elementAt(i);
                    displayInfos = detailInfo.getDisplayInfos();
                    applyStackedFieldChanges(table, (JetRptTableDetail) lineNum.elementAt(i), displayInfos, trackPiece);
                }
            }
        }
    }

    public JetRptSortContainer setSortContainer(JetRptNewTable model, JetRptSortContainer container) {
        if (getSortContainer(model) != null) {
            removeSortContainer(model);
        }
        JetRptSortContainer rs = (JetRptSortContainer) basicComponentLogic.add(model, container);
        return rs;
    }

    public JetRptSortContainer getSortContainer(JetRptNewTable model) {
        Vector vector = (Vector) model.getChildren();
        for (int i = 0; vector != null && i < vector.size(); i++) {
            Object object = vector.elementAt(i);
            if (object instanceof JetRptSortContainer) {
                return (JetRptSortContainer) object;
            }
        }
        return null;
    }

    public JetRptSortContainer removeSortContainer(JetRptNewTable model) {
        Vector vector = (Vector) model.getChildren();
        for (int i = 0; vector != null && i < vector.size(); i++) {
            Object object = vector.elementAt(i);
            if (object instanceof JetRptSortContainer) {
                JetRptSortContainer container = (JetRptSortContainer) basicComponentLogic.remove((JetObject) object);
                return container;
            }
        }
        return null;
    }

    public void setBorderWidth(JetRptNewTable newTable, int addVal) {
        Tabular table = newTable.getTabular();
        ViewLogic _viewLogic = ObjectLogicFactory.getViewLogic();
        int i = newTable.width.getUnit() - (newTable.borderWidth.getUnit() * 2);
        float j = (float) (newTable.width.getUnit() - (addVal * 2)) / i;
        table.setTopBorder(addVal);
        newTable.topBorderWidth.setUnitValue(table.getTopBorder());
        _viewLogic.setProperty(newTable, newTable.topBorderWidth);

        table.setBottomBorder(addVal);
        newTable.bottomBorderWidth.setUnitValue(table.getBottomBorder());
        _viewLogic.setProperty(newTable, newTable.bottomBorderWidth);

        table.setLeftBorder(addVal);
        newTable.leftBorderWidth.setUnitValue(table.getLeftBorder());
        _viewLogic.setProperty(newTable, newTable.leftBorderWidth);

        table.setRightBorder(addVal);
        newTable.rightBorderWidth.setUnitValue(table.getRightBorder());
        _viewLogic.setProperty(newTable, newTable.rightBorderWidth);

        newTable.borderWidth.setUnitValue(addVal);
        _viewLogic.setProperty(newTable, newTable.borderWidth);
        getSystemFieldType(newTable, j);
    }

    public void setTopBorderWidth(JetRptNewTable newTable, int topBorder) {
        Tabular table = newTable.getTabular();
        ViewLogic _viewLogic = ObjectLogicFactory.getViewLogic();
        table.setTopBorder(topBorder);
        newTable.topBorderWidth.setUnitValue(table.getTopBorder());
        _viewLogic.setProperty(newTable, newTable.topBorderWidth);
    }

    public void setBottomBorderWidth(JetRptNewTable newTable, int bottomBorder) {
        Tabular table = newTable.getTabular();
        ViewLogic _viewLogic = ObjectLogicFactory.getViewLogic();
        table.setBottomBorder(bottomBorder);
        newTable.bottomBorderWidth.setUnitValue(table.getBottomBorder());
        _viewLogic.setProperty(newTable, newTable.bottomBorderWidth);
    }

    public void setLeftBorderWidth(JetRptNewTable newTable, int leftBorder) {
        Tabular table = newTable.getTabular();
        ViewLogic _viewLogic = ObjectLogicFactory.getViewLogic();
        table.setLeftBorder(leftBorder);
        newTable.leftBorderWidth.setUnitValue(table.getLeftBorder());
        _viewLogic.setProperty(newTable, newTable.leftBorderWidth);
    }

    public void setRightBorderWidth(JetRptNewTable newTable, int rightBorder) {
        Tabular table = newTable.getTabular();
        ViewLogic _viewLogic = ObjectLogicFactory.getViewLogic();
        table.setRightBorder(rightBorder);
        newTable.rightBorderWidth.setUnitValue(table.getRightBorder());
        _viewLogic.setProperty(newTable, newTable.rightBorderWidth);
    }

    private void getSystemFieldType(JetRptNewTable table, float j) {
        JetRptTableRowObject rowObj;
        JetRptTableColumn colObj;
        if (table.horizontal.get()) {
            int lineNum = table.getRowNum();
            for (int i = 0; i < lineNum; i++) {
                rowObj = getTableRow(table, i);
                setPropertyValue(rowObj.height, String.valueOf((int) (rowObj.height.getUnit() * j)), true);
            }
            for (int i = 0; i < lineNum; i++) {
                rowObj = getTableRow(table, i);
                Vector vector = getRowCells(rowObj);
                for (int n = 0; n < vector.size(); n++) {
                    updateCellHeight(table, (JetRptTableCell) vector.elementAt(n), true);
                }
            }
            setPropertyValue(table.width,
                    String.valueOf(table.width.getUnit()
                    + table.leftBorderWidth.getUnit() + table.rightBorderWidth.getUnit()), true);
        } else {
            int lineNum = table.getColumNum();
            for (int i = 0; i < lineNum; i++) {
                colObj = (JetRptTableColumn) table.getTableColumn(i);
                setPropertyValue(colObj.colWidth, String.valueOf((int)
                        (colObj.colWidth.getUnit() * j)), true);
            }
            for (int i = 0; i < lineNum; i++) {
                colObj = (JetRptTableColumn) table.getTableColumn(i);
                Vector v = getCellsStartingInColumn(colObj);
                for (int n = 0; n < v.size(); n++) {
                    updateCellWidth(table, (JetRptTableCell) v.elementAt(n), true);
                }
            }
            setPropertyValue(table.height,
                    String.valueOf(table.height.getUnit()
                    + table.topBorderWidth.getUnit() + table.bottomBorderWidth.getUnit()), true);
        }
    }

    public Vector getGroupPanelInstNames(JetRptNewTable table) {
        Vector vector = getTableBorderWidth(table);
        Vector v = new Vector();
        for (int i = 0; i < vector.size(); i++) {
            JetRptGroupPanel temp = (JetRptGroupPanel) vector.elementAt(i);
            v.add(temp.getInstName());
        }
        return v;
    }

    private Vector getTableBorderWidth(JetRptObject table) {
        Vector vec = new Vector();
        Enumeration element = table.getChildren().elements();
        while (element.hasMoreElements()) {
            Object object = element.nextElement();
            if (object instanceof JetRptGroupPanel) {
                vec.addElement(object);
                element = ((JetRptGroupPanel) object).getChildren().elements();
            }
        }
        return vec;
    }

    /**
     * Get group's value
     *
     * @param table ,model of table
     * @param name ,JetRptGroupPanel object's inst name.
     * @return String ,GroupBy name.
     */
    public String getGroupByName(JetRptNewTable table, String name) {
        JetObject jetObject = (JetObject) table.nameToObject(name);
        if (jetObject instanceof JetRptGroupPanel && !(jetObject instanceof JetRptReportPanel)) {
            String retVal = null;
            // container type 2 groups on the bl column name
            boolean blColumnName = (ObjectLogicFactory.getDataContainerLogic()
                    .getDataContainerType(table) == 2);
            JetRptGroupPanel groupPanel = (JetRptGroupPanel) jetObject;
            if (blColumnName) {
                retVal = groupPanel.blColumnName.get();
            } else {
                retVal = groupPanel.groupBy.get();
            }
            return retVal;
        } else {
            JRLog.trace(6, "get groupBy's value.");
            JRLog.trace(6, 3215010, new String[]{name});
            return null;
        }
    }

    public GroupInfo getGroupInfo(JetRptTableGroup group) {
        return getValue(group, null);
    }

    public TableInfo getTableInfo(JetRptNewTable table) {
        DataContainerLogic dataContainerLogic = ObjectLogicFactory.getDataContainerLogic();
        Vector sqlInfo = new Vector();
        IExpression filter = null;
        try {
            filter = dataContainerLogic.getIExpression(dataContainerLogic.getDataContainer(table, true));
        } catch (ConditionException e) {
            JRLog.error(3, e);
        }
        TableInfo info = new TableInfo((JetRptDataSet) getUsedDataSet(table), filter, sqlInfo, table.horizontal.get());

        info.setInheritDataSet(table.dataInherit.get());
        info.setWidth(table.width.getUnit());
        info.setHeight(table.height.getUnit());

        info.setAdvOption(getTableGrid(table));
        info.setSortInfos(getTableGroup(table));

        Vector vector = table.getChildren();
        for (int i = 0; i < vector.size(); i++) {
            JetRptObject component = (JetRptObject) vector.elementAt(i);
            if (component instanceof JetRptTableHeader) {
                HeaderInfo header = getTableCell((JetRptTableRowObject) component);
                info.addHeaderInfo(header);
            } else if (component instanceof JetRptTableFooter) {
                FooterInfo footer = getTableColumnNum((JetRptTableRowObject) component);
                info.addFooterInfo(footer);
            } else if (component instanceof JetRptTableGroup) {
                GroupInfo group = getValue((JetRptTableGroup) component, info);
                info.addChild(group);
            } else if (component instanceof JetRptTableDetail) {
                DetailInfo detail = getTableFooter((JetRptTableRowObject) component);
                info.addChild(detail);
            }
        }
        info.setStyle(table.styleFile.get());
        info.setStyleInherit(table.styleInherit.get());

        return info;
    }

    private HeaderInfo getTableCell(JetRptTableRowObject rowObject) {
        Vector displayInfos = new Vector();
        HeaderInfo header = new HeaderInfo(displayInfos, rowObject.width.getUnit(), rowObject.height.getUnit());
        getTableRowObj(displayInfos, rowObject);
        header.setDisplayInfos(displayInfos);
        getTableCells(header, rowObject);
        header.setVerticalToDetail(rowObject.isInline());
        return header;
    }

    private void getTableCells(HeaderInfo header, JetRptTableRowObject rowObject) {
        Hashtable pros = rowObject.getProperties();
        Enumeration enumeration = pros.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            JetProperty jetProperty = (JetProperty) pros.get(key);
            String value = jetProperty.toUnitString();
            if (value != null) {
                header.setProperty(key, value);
            }
        }
    }

    private void getTableColGroup(FooterInfo footer, JetRptTableRowObject rowObject) {
        Hashtable pros = rowObject.getProperties();
        Enumeration enumeration = pros.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            JetProperty jetProperty = (JetProperty) pros.get(key);
            String value = jetProperty.toUnitString();
            if (value != null) {
                footer.setProperty(key, value);
            }
        }
    }

    private void getTableColumn(DetailInfo detail, JetRptTableRowObject rowObject) {
        Hashtable pros = rowObject.getProperties();
        Enumeration enumeration = pros.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            JetProperty jetProperty = (JetProperty) pros.get(key);
            String value = jetProperty.toUnitString();
            if (value != null) {
                detail.setProperty(key, value);
            }
        }
    }

    private FooterInfo getTableColumnNum(JetRptTableRowObject rowObject) {
        Vector displayInfos = new Vector();
        FooterInfo footer = new FooterInfo(displayInfos, rowObject.width.getUnit(), rowObject.height.getUnit());
        getTableRowObj(displayInfos, rowObject);
        footer.setDisplayInfos(displayInfos);
        getTableColGroup(footer, rowObject);
        return footer;
    }

    private DetailInfo getTableFooter(JetRptTableRowObject rowObject) {
        Vector displayInfos = new Vector();
        DetailInfo detail = new DetailInfo(displayInfos,
                rowObject.width.getUnit(), rowObject.height.getUnit(), false, false, false);
        getTableRowObj(displayInfos, rowObject);
        detail.setDisplayInfos(displayInfos);
        getTableColumn(detail, rowObject);
        return detail;
    }

    private AdvanceOption getTableGrid(JetRptNewTable table) {
        AdvanceOption advOption = new AdvanceOption();
        advOption.setSelectType(table.selectType.getCurKey());
        advOption.setSelectStartPosition(table.selectStartPosition.get());
        String selectN = (String) table.selectN.getChangeByObject();
        if (selectN != null) {
            advOption.setParameterNameForSelectN(selectN);
        } else {
            advOption.setSelectN(table.selectN.get());
        }
        return advOption;
    }

    private Vector getTableGroup(JetRptNewTable table) {
        Vector sortByV = table.sortBy.get();
        Vector sortOrderV = table.sortOrder.get();
        Vector sortInfos = new Vector();
        for (int i = 0; i < sortByV.size(); i++) {
            sortInfos.add(new SortInfo((String) sortByV.get(i), GroupConstant.getOrderForString((String) sortOrderV.get(i))));
        }
        return sortInfos;
    }

    private Vector getTableHeader(JetRptTableGroup group) {
        Vector sortByV = group.sortBy.get();
        Vector sortOrderV = group.sortOrder.get();
        Vector sortInfos = new Vector();
        for (int i = 0; i < sortByV.size(); i++) {
            sortInfos.add(new SortInfo((String) sortByV.get(i), GroupConstant.getOrderForString((String) sortOrderV.get(i))));
        }
        return sortInfos;
    }

    private AdvanceOption getTableLogic(JetRptTableGroup group) {
        AdvanceOption advInfo = new AdvanceOption();
        if (group.keepOthers.get()) {
            advInfo.setKeepOthers(true);
        } else {
            advInfo.setKeepOthers(false);
        }
        advInfo.setOtherName(group.othersName.get());
        advInfo.setSelectType(group.selectType.getCurKey());
        advInfo.setSelectStartPosition(group.selectStartPosition.get());
        String selectN = (String) group.selectN.getChangeByObject();
        if (selectN != null) {
            advInfo.setParameterNameForSelectN(selectN);
        } else {
            advInfo.setSelectN(group.selectN.get());
        }
        return advInfo;
    }

    private SpecifieldOption getTableRow(JetRptTableGroup group, TableInfo table) {
        String otherName = group.othersName.get();
        SpecifieldOption option = new SpecifieldOption(otherName);
        if (group.keepOthers.get()) {
            option.setKeepOthers(true);
            if (table != null) {
                table.getAdvOption().setKeepOthers(true);
            }
        } else {
            option.setKeepOthers(false);
            if (table != null) {
                table.getAdvOption().setKeepOthers(false);
            }
        }
        Vector specs = new Vector();
        Vector fields = group.specNames.get();
        Vector operators = group.specOperators.get();
        Vector opNums = group.specOpNum.get();
        Vector opers = group.specOprands.get();
        int index = 0;
        for (int i = 0; i < fields.size(); i++) {
            String field = (String) fields.elementAt(i);
            String operateName = (String) operators.elementAt(i);
            int opNum = Integer.parseInt((String) opNums.get(i));
            Vector operands = new Vector();
            for (int j = 0; j < opNum; j++) {
                operands.add(opers.get(index));
                index++;
            }
            specs.add(new SpecifieldDesc(field, RangGroupBreaker.getOperatorByName(operateName), operands));
        }
        option.setSpecifieldDescs(specs);
        return option;
    }

    private void getTableRowObj(Vector displayInfos, JetRptTableRowObject rowObject) {
        DataSet dataSet = ReportTools.getDataSet(rowObject);
        Vector vector = getRowCells(rowObject);
        for (int i = 0; i < vector.size(); i++) {
            Vector children = ((JetRptTableCell) vector.elementAt(i)).getChildren();
            for (int ii = 0; ii < children.size(); ii++) {
                Object obj = children.get(ii);
                if (obj instanceof JetRptParagraph) {
                    Vector v = getReplacedObjects((JetRptParagraph) obj);
                    for (int j = 0; j < v.size(); j++) {
                        JetRptObject component = (JetRptObject) v.get(j);
                        getTabular(displayInfos, dataSet, component);
                    }
                } else if (obj instanceof JetRptObject) {
                    JetRptObject component = (JetRptObject) obj;
                    getTabular(displayInfos, dataSet, component);
                }
            }
        }
    }

    private void getTabular(Vector displayInfos, DataSet dataSet, JetRptObject component) {
        if (component instanceof JetRptField) {
            JetRptField field = (JetRptField) component;
            // object type 4096 is left out of the display infos
            if (field.getObjectType() != 4096) {
                DisplayFieldInfo titleInfo = getTitle(dataSet, component);
                if (titleInfo != null) {
                    displayInfos.add(titleInfo);
                }
            }
        }
    }

    private DisplayFieldInfo getTitle(DataSet dataSet, JetRptObject cell) {
        DisplayFieldInfo info = null;
        if (cell instanceof JetRptTextField) {
            info = new DisplayFieldInfo(null, null, ((JetRptTextField) cell).text.get(), null);
            info.setFieldType(9);
        } else if (cell instanceof JetRptDBField) {
            info = new DisplayFieldInfo(((JetRptDBField) cell).blColumnName.get(),
                    ((JetRptDBField) cell).columnName.getDispName(),
                    ((JetRptDBField) cell).getDisplayName(), null);
            info.setFieldType(10);
            getTopBorder(info, (JetRptDBField) cell, dataSet);
            if (dataSet != null) {
                int type = ObjectLogicFactory.getDataSetLogic().getDataSqlType(dataSet.getCurrentUniverse(),
                        dataSet.getDataSourceName(), dataSet.getQueryName(),
                        false, ((JetRptDBField) cell).columnName.get());
                if (info.isSummary()) {
                    type = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(info.getAggFunc(), type);
                }
                info.setSqlType(type);
            }
        } else if (cell instanceof JetRptParameterField) {
            info = new DisplayFieldInfo(null, ((JetRptParameterField) cell).param.getDispName(),
                    ((JetRptParameterField) cell).getDisplayName(), null);
            info.setFieldType(45);
        } else if (cell instanceof JetRptSystemField) {
            info = new DisplayFieldInfo(null, null, null, null);
            info.setFieldType(37);
            info.setSystemFieldType(((JetRptSystemField) cell).getFieldType());
        }
        if (info != null) {
            getUnit(info, cell);
            info.setInstName(cell.getInstName());
            int type = 0;
            RptRenderer rptRenderer = ObjectLogicFactory.getModeRendererLogic().getComponentCurrentRenderer(cell);
            if (rptRenderer != null) {
                type = rptRenderer.getRenderType();
            }
            info.setRenderType(type);

            info.setActionStatus(0);
        }
        return info;
    }

    private int getTitleAttachingPlace(DataSet dataSet, JetRptField cell) {
        int ret = -26803;
        Object element = null;
        if (cell instanceof JetRptDBField) {
            ret = ObjectLogicFactory.getDataSetLogic().getDataSqlType(dataSet.getCurrentUniverse(),
                    dataSet.getDataSourceName(), dataSet.getQueryName(),
                    false, ((JetRptDBField) cell).columnName.get());
            element = dataSet.getResourceByName(((JetRptDBField) cell).columnName.get());
        } else if (cell instanceof JetRptParameterField) {
            ret = ObjectLogicFactory.getDataSetLogic().getDataSqlType(dataSet.getCurrentUniverse(),
                    dataSet.getDataSourceName(), dataSet.getQueryName(),
                    false, ((JetRptParameterField) cell).param.get());
            element = dataSet.getResourceByName(((JetRptParameterField) cell).param.get());
        }
        if (element instanceof JetUSummary) {
            JetUSummary summary = (JetUSummary) element;
            ret = ObjectLogicFactory.getDataSetLogic().getFuncSqlType(summary.getFunction(), ret);
        }
        return ret;
    }

	//根据数据集中的资源设置摘要或公式信息
	private void getTopBorder(DisplayFieldInfo field, JetRptDBField dbField, DataSet dataSet) {
		if (dataSet == null) return;

		Object resource = dataSet.getResourceByName(dbField.columnName.get());
		if (resource instanceof JetUSummary) {
			JetUSummary summary = (JetUSummary) resource;
			field.setSummaryInfo(true, summary.getFunction(), summary.getGroupByFld());
			field.setSumOnFieldName(summary.getFieldName());
		}
		if (resource instanceof JetUFormula)
			field.setFormula(true);
	}

	//把对象的属性拷贝到显示字段信息中
	private void getUnit(DisplayFieldInfo field, JetRptObject object) {
		Hashtable props = object.getProperties();
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			String name = (String) keys.nextElement();
			JetProperty prop = (JetProperty) props.get(name);
			String value = prop.toUnitString();
			if (prop.isChangeByOther()) {
				field.setMark(name, true);
				value = prop.getChangeByObjectName();
			}
			if (name != null && value != null)
				field.setProperty(name, value);
		}
	}

	private FilterInfo getUsedDataSet(JetRptGroupFilter filter) {
		return new FilterInfo(filter.not.get(), filter.func.get(), filter.dbField.get(), filter.exp1.get(),
			filter.oper.get(), filter.exp2.get(), filter.more.get());
	}

	private GroupInfo getValue(JetRptTableGroup group, TableInfo table) {
		int order = group.groupType.get() == 2 ? -1 : GroupConstant.getOrderForString(group.groupOrder.get());
		String groupByName = "";
		String blColumnName = "";
		if (ObjectLogicFactory.getDataSetLogic().isFromBl(group)) {
			if (group.blColumnName.isChangeByOther())
				blColumnName = group.blColumnName.getChangeByObjectName();
			else
				blColumnName = group.blColumnName.get();
		} else if (group.groupBy.isChangeByOther()) {
			groupByName = group.groupBy.getChangeByObjectName();
		} else {
			groupByName = ((JetColumnName) group.groupBy).getDispName();
		}
		GroupInfo groupInfo = new GroupInfo(blColumnName, groupByName, order, group.getSpecialFunction());
		groupInfo.setGroupType(group.groupType.get());
		getViewLogic(groupInfo, group, table);

		//在组头/组尾中查找分组名称字段，并把它从中移出
		DisplayFieldInfo groupField = null;
		if (groupInfo.getHeaderInfos().size() > 0) {
			for (int i = 0; i < groupInfo.getHeaderInfos().size(); i++) {
				HeaderInfo header = (HeaderInfo) groupInfo.getHeaderInfos().get(i);
				Vector displayInfos = header.getDisplayInfos();
				for (int j = 0; displayInfos != null && j < displayInfos.size(); j++) {
					DisplayFieldInfo field = (DisplayFieldInfo) displayInfos.get(j);
					if (field.getFieldType() == 37 && field.getSystemFieldType() == 9) {
						groupField = field;
						header.removeDisplayInfo(field);
						break;
					}
				}
			}
		}
		if (groupField == null && groupInfo.getFooterInfos().size() > 0) {
			for (int i = 0; i < groupInfo.getFooterInfos().size(); i++) {
				FooterInfo footer = (FooterInfo) groupInfo.getFooterInfos().get(i);
				Vector displayInfos = footer.getDisplayInfos();
				for (int j = 0; displayInfos != null && j < displayInfos.size(); j++) {
					DisplayFieldInfo field = (DisplayFieldInfo) displayInfos.get(j);
					if (field.getFieldType() == 37 && field.getSystemFieldType() == 9) {
						groupField = field;
						footer.removeDisplayInfo(field);
						break;
					}
				}
			}
		}
		if (groupField != null) {
			groupInfo.getGroupFieldInfo();
			String groupFieldName = groupInfo.getGroupFieldName();
			groupInfo.setGroupFieldInfo(groupField);
			groupInfo.setGroupFieldName(groupFieldName);
		}
		groupInfo.setInstName(group.getInstName());
		return groupInfo;
	}

	private void getViewLogic(GroupInfo groupInfo, JetRptTableGroup group, TableInfo table) {
		Vector children = group.getChildren();
		Vector headers = new Vector();
		Vector footers = new Vector();
		Vector filters = new Vector();
		for (int i = 0; i < children.size(); i++) {
			JetRptObject child = (JetRptObject) children.elementAt(i);
			if (child instanceof JetRptTableGroupHeader)
				headers.add(getTableCell((JetRptTableGroupHeader) child));
			else if (child instanceof JetRptTableGroupFooter)
				footers.add(getTableColumnNum((JetRptTableGroupFooter) child));
			else if (child instanceof JetRptTableGroup)
				groupInfo.addChild(getValue((JetRptTableGroup) child, table));
			else if (child instanceof JetRptTableDetail)
				groupInfo.addChild(getTableFooter((JetRptTableDetail) child));
			else if (child instanceof JetRptGroupFilter)
				filters.add(getUsedDataSet((JetRptGroupFilter) child));
		}
		groupInfo.setHeaderInfos(headers);
		groupInfo.setFooterInfos(footers);
		if (group.groupType.get() == 2) {
			groupInfo.setSpecOption(getTableRow(group, table));
			groupInfo.setAdvOption(null);
		} else {
			groupInfo.setAdvOption(getTableLogic(group));
			groupInfo.setSpecOption(null);
		}
		groupInfo.setGroupFilterInfos(filters);
		groupInfo.setSortInfos(getTableHeader(group));
	}

	/**
	 * 导出时只调整表头/表尾的高度，否则重新排布表格
	 */
	public void count(TableInfo table, boolean isExportAction) {
		if (isExportAction) getWidth(table);
		else count(table);
	}
	private void getWidth(TableInfo table) {
		Vector allField = new Vector();

		if (table.getHeaderInfo() != null)
			allField.add(table.getHeaderInfo());
		if (table.getFooterInfo() != null)
			allField.add(table.getFooterInfo());
		isChagneByFmtt(allField, table.getChildren());

		Object[] obs = allField.toArray();
		Object o;
		for (int i = 0; i < obs.length; i++) {
			o = obs[i];
			if (o instanceof DetailInfo)
				continue;

			if (o instanceof HeaderInfo) {
				DisplayFieldInfo groupField = null;
				Object temp = ((HeaderInfo) o).getParent();
				if (temp instanceof GroupInfo)
					groupField = ((GroupInfo) temp).getGroupFieldInfo();

				int height = getX(table, ((HeaderInfo) o).getDisplayInfos(), groupField);
				if (!table.isHorizontal() && height > 0) {
					if (height > ((HeaderInfo) o).getHeight())
						((HeaderInfo) o).setHeight(height);
				}
			} else if (o instanceof FooterInfo) {
				int height = getX(table, ((FooterInfo) o).getDisplayInfos(), null);
				if (!table.isHorizontal() && height > 0) {
					if (height > ((FooterInfo) o).getHeight())
						((FooterInfo) o).setHeight(height);
				}
			}
		}
	}

	private int getX(TableInfo table, Vector infos, DisplayFieldInfo groupField) {
		int offset = 0;
		if (groupField != null) offset = groupField.getHeight();
		Vector summaryInfo = new Vector(0);
		DisplayFieldInfo aInfo;
		for (int j = 0; j < infos.size(); j++) {
			aInfo = ((DisplayFieldInfo) infos.get(j));
			if ((aInfo.getFieldType() == 10 || aInfo.getFieldType() == 45)
				&& aInfo.getActionStatus() == 1) {
				summaryInfo.add(aInfo);
				continue;
			}
			if (aInfo.getY() + aInfo.getHeight() > offset) {
				offset = aInfo.getY() + aInfo.getHeight();
			}
		}
		for (int j = 0; j < summaryInfo.size(); j++) {
			aInfo = ((DisplayFieldInfo) summaryInfo.get(j));
			aInfo.setY(offset);
			offset += aInfo.getHeight();
		}
		return offset;
	}


	public void count(TableInfo table) {

		Vector allField = new Vector();

		if (table.getHeaderInfo() != null)
			allField.add(table.getHeaderInfo());
		if (table.getFooterInfo() != null)
			allField.add(table.getFooterInfo());
		isChagneByFmtt(allField, table.getChildren());


		Object[] obs = allField.toArray();

		Object o;

		Hashtable xLineTable = new Hashtable();
		Vector exampleColumnName = new Vector();
		Vector xIndex = new Vector(0);
		for (int i = 0; i < obs.length; i++) {
			o = obs[i];
			if (o instanceof DetailInfo) {
				xIndex = getXIndex(table, (DetailInfo) o);
				exampleColumnName = hide((DetailInfo) o);
			}
		}

		for (int i = 0; i < obs.length; i++) {
			o = obs[i];
			if (o instanceof DetailInfo)
				continue;

			if (o instanceof HeaderInfo) {
				if (table.isAlignSummaryVertically()) getYIndex(table, (HeaderInfo) o, xLineTable);
				else getY(table, (HeaderInfo) o, xLineTable, exampleColumnName, xIndex);
			} else if (o instanceof FooterInfo) {
				if (table.isAlignSummaryVertically()) gotoDetail(table, (FooterInfo) o, xLineTable);
				else groupType(table, (FooterInfo) o, xLineTable, exampleColumnName, xIndex);
			}
		}
		isChangeByOther(table, table.getChildren(), exampleColumnName.size(), 0, 0);
	}


	//得到detail对象的列头对象的 x 值。
	private Vector getXIndex(TableInfo table, DetailInfo detail) {
		Vector newTitle = new Vector(0);
		Vector displayInfos = detail.getDisplayInfos();
		intValue(displayInfos);
		if (displayInfos == null || displayInfos.size() == 0) return newTitle;

		int xline = 0;
		int yline = 0;
		for (int i = 0; i < displayInfos.size(); i++) {
			DisplayFieldInfo field = (DisplayFieldInfo) displayInfos.get(i);
			if (table.isHorizontal()) {
				isIndentGroupName(field, xline, yline, field.getWidth(), field.getHeight());
				yline += field.getHeight();
			} else {
				isIndentGroupName(field, xline, yline, field.getWidth(), field.getHeight());
				xline += field.getWidth();
			}

			if (field.getTitleAttachingPlace() == detail || field.getTitleAttachingPlace() == null)
				continue;

			DisplayFieldInfo title = null;
			if (field.getTitle() != null)
				title = field.getTitle();
			else {
				title = new DisplayFieldInfo(null, null, field.getDisplayName(),
					null, field.getWidth(), field.getHeight(), field.getX(), field.getY());
				title.setFieldType(9);
				title.setProperties(isAlignSummaryVertically(field));
			}

			if (field.getTitleAttachingPlace() instanceof HeaderInfo)
				((HeaderInfo) field.getTitleAttachingPlace()).addDisplayInfo(i, title);
			else if (field.getTitleAttachingPlace() instanceof FooterInfo)
				((FooterInfo) field.getTitleAttachingPlace()).addDisplayInfo(i, title);

			newTitle.add(title);

		}
		return newTitle;
	}

	//表头和表主键x轴数据相同
	private void getY(TableInfo table, HeaderInfo header, Hashtable xLineTable,
					  Vector exampleColumnName, Vector xIndex) {
		Vector uses = header.getDisplayInfos();
		if (uses == null || uses.size() == 0) return;

		insertColumn(uses);
		intValue(uses);
		if (table.isHorizontal()) {
			hasMoreElements(table, header, uses, xIndex);
		} else {
			height(table, header, uses, exampleColumnName, xIndex);
		}
	}

	//当设置表头和表内主键单列摘要排布时，需要对代码做相应调整
	//主键和摘要公用一个x轴数据
	private void getYIndex(TableInfo table, HeaderInfo header, Hashtable xLineTable) {
		groupBy(table, header, xLineTable);
	}

	//表尾x轴数据和表内主键相同
	private void gotoDetail(TableInfo table, FooterInfo footer, Hashtable xLineTable) {
		groupBy(table, footer, xLineTable);
	}

	//主键和摘要公用一个x轴数据
	private void groupBy(TableInfo table, Object header, Hashtable xLineTable) {
		HeaderInfo aHeader = null;
		FooterInfo aFooter = null;
		Vector headerXline = new Vector(0);
		boolean isHeader = true;
		Vector displayInfos = null;
		if (header instanceof HeaderInfo) {
			aHeader = (HeaderInfo) header;
			displayInfos = aHeader.getDisplayInfos();
		} else if (header instanceof FooterInfo) {
			aFooter = (FooterInfo) header;
			isHeader = false;
			displayInfos = aFooter.getDisplayInfos();
		} else return;

		Vector groupTable = groupOrder(displayInfos);

		int x = 0, y = 0;
		Vector v = null;
		if (isHeader) v = aHeader.getDisplayInfos();
		else v = aFooter.getDisplayInfos();
		DisplayFieldInfo displayInfo;
		for (int j = 0; j < v.size(); j++) {
			displayInfo = (DisplayFieldInfo) v.get(j);
			if (!groupTable.contains(displayInfo)) continue;

			int xPos = 0;
			int curX = 0;
			int curY = y;
			int width = displayInfo.getWidth();
			int height = displayInfo.getHeight();
			DisplayFieldInfo summaryTitle = null;
			summaryTitle = new DisplayFieldInfo(null, null,
				displayInfo.getDisplayName(), null, width, height, curX, curY);
			summaryTitle.setFieldType(9);
			summaryTitle.setProperties(isAlignSummaryVertically(displayInfo));
			if (isHeader)
				aHeader.addDisplayInfo(summaryTitle);
			else aFooter.addDisplayInfo(summaryTitle);

			curX += width;
			x = curX + width;
			displayInfo.setTitle(summaryTitle);
			displayInfo.setX(xPos + width);
			displayInfo.setY(curY);
			y += height;
		}
		if (table.isHorizontal()) {
			if (x != 0) {
				if (isHeader) aHeader.setHeight(x);
				else aFooter.setHeight(x);
			}
		} else if (y != 0) {
			if (isHeader) aHeader.setHeight(y);
			else aFooter.setHeight(y);
		}
		if (isHeader)
			intValue(aHeader.getDisplayInfos());
		else intValue(aFooter.getDisplayInfos());
	}

	//收集摘要域，并移除它们已有的列头
	private Vector groupOrder(Vector fields) {
		Vector groups = new Vector(0);
		for (int i = 0; i < fields.size(); i++) {
			DisplayFieldInfo aField = (DisplayFieldInfo) fields.get(i);
			if (!aField.isSummary())
				continue;

			if (aField.getTitle() != null) {
				Object temp = aField.getParent();
				if (temp instanceof HeaderInfo)
					((HeaderInfo) temp).removeDisplayInfo(aField.getTitle());
				else if (temp instanceof FooterInfo)
					((FooterInfo) temp).removeDisplayInfo(aField.getTitle());
				else if (temp instanceof DetailInfo)
					((DetailInfo) temp).removeDisplayInfo(aField.getTitle());
			}
			groups.add(aField);
		}

		return groups;
	}


	//表尾数据和表内主键单列摘录类型逻辑相同
	private void groupType(TableInfo table, FooterInfo footer,
						   Hashtable xLineTable, Vector exampleColumnName, Vector xIndex) {

		Vector uses = footer.getDisplayInfos();
		if (uses == null || uses.size() == 0) return;

		insertColumn(uses);
		intValue(uses);
		if (table.isHorizontal()) {
			hasMoreElements(table, footer, uses, xIndex);
		} else {
			height(table, footer, uses, exampleColumnName, xIndex);
		}
	}

	/**
	 * 用于设置表头/表尾摘要在y轴和表内主键一致时的坐标（行逻辑类型）
	 */
	private void hasMoreElements(TableInfo table, Object header,
								 Vector uses, Vector xIndex) {
		HeaderInfo aHeader = null;
		FooterInfo aFooter = null;
		if (header instanceof HeaderInfo)
			aHeader = (HeaderInfo) header;
		else if (header instanceof FooterInfo)
			aFooter = (FooterInfo) header;
		else return;
		Object[] obs = insertGridColumn(table, uses);
		Hashtable fVector = (Hashtable) obs[0];
		Hashtable hFields = (Hashtable) obs[1];
		Vector arry = (Vector) obs[2];
		int xPos = 0;
		int yline = 0;
		Vector newTable = new Vector(0);

		Enumeration x = fVector.keys();
		while (true) {
			if (!(arry.size() > 0 || x.hasMoreElements()))
				break;
			newTable.clear();
			if (arry.size() > 0) {
				newTable.add((DisplayFieldInfo) arry.get(0));
				arry.remove(0);
			} else {
				String xTitle = (String) x.nextElement();
				Object xTag = hFields.get(xTitle);
				if (xTag != null)
					newTable.add(xTag);

				newTable.addAll((Vector) fVector.get(xTitle));
			}
			xPos = 0;
			for (int i = 0; i < newTable.size(); i++) {
				if (table.isHorizontal()) {
					DisplayFieldInfo field = (DisplayFieldInfo) newTable.get(i);
					int y = field.getY();
					field.setY(y + yline);
				} else {
					DisplayFieldInfo field = (DisplayFieldInfo) newTable.get(i);
					int y = field.getY();
					field.setY(y + yline);
				}
			}
			int[] size = null;
			if (aFooter != null)
				size = indexOf(aFooter, newTable, false);
			else if (aHeader != null)
				size = indexOf(aHeader, newTable, false);
			else return;
			for (int i = 0; i < newTable.size(); i++) {
				DisplayFieldInfo field = (DisplayFieldInfo) newTable.get(i);
				int dataWidth = field.getWidth();
				field.setX(xPos);
				xPos += dataWidth;
			}
			yline += size[1];
		}

	}

	private void height(TableInfo table, Object header, Vector uses,
						Vector exampleColumnName, Vector xIndex) {
		HeaderInfo aHeader = null;
		FooterInfo aFooter = null;
		if (header instanceof HeaderInfo) {
			aHeader = (HeaderInfo) header;
			if (aHeader.getParent() instanceof GroupInfo)
				((GroupInfo) aHeader.getParent()).getGroupFieldInfo();
		} else if (header instanceof FooterInfo) {
			aFooter = (FooterInfo) header;
			if (aFooter.getParent() instanceof GroupInfo)
				((GroupInfo) aFooter.getParent()).getGroupFieldInfo();
		} else return;
		Object[] obs = insertGridColumn(table, uses);
		Hashtable fVector = (Hashtable) obs[0];
		Hashtable hFields = (Hashtable) obs[1];
		Vector arry = (Vector) obs[2];
		Hashtable exampleTable = insertRow(uses, fVector, exampleColumnName);
		Hashtable myHash = (Hashtable) insertGridColumn(table, uses)[0];
		int yline = 0;
		Vector newTable = new Vector(0);

		Enumeration x = myHash.keys();
		int i = 0;
		Vector temps = new Vector(0);
		Vector replacePos = new Vector(0);
		Vector titleVector = new Vector(0);
		for (i = arry.size() - 1; i >= 0; i--) {
			DisplayFieldInfo obj = (DisplayFieldInfo) arry.get(i);
			if (xIndex.contains(obj) || obj.isTitle()) {
				replacePos.add(0, obj);
				arry.remove(obj);
			} else if (obj.isSpecialLayout()) {
				titleVector.add(0, obj);
				arry.remove(obj);
			}
		}

		while (true) {
			if (!(titleVector.size() > 0 || replacePos.size() > 0 || arry.size() > 0 || x.hasMoreElements()))
				break;
			DisplayFieldInfo ask = null;
			newTable.clear();
			if (replacePos.size() > 0) {
				newTable.addAll(replacePos);
				replacePos.clear();
			} else if (arry.size() > 0) {
				newTable.add((DisplayFieldInfo) arry.get(0));
				arry.remove(0);
			} else if (titleVector.size() > 0) {
				newTable.addAll(titleVector);
				titleVector.clear();
			} else {
				String xTitle = (String) x.nextElement();
				Object xTag = hFields.get(xTitle);
				if (xTag != null && !temps.contains(xTag)) {
					newTable.add(xTag);
					temps.add(xTag);
				} else if (temps.contains(xTag))
					ask = (DisplayFieldInfo) xTag;
				newTable.addAll((Vector) myHash.get(xTitle));
			}
			for (i = 0; i < newTable.size(); i++) {
				if (table.isHorizontal()) {
					DisplayFieldInfo field = (DisplayFieldInfo) newTable.get(i);
					int y = field.getY();
					field.setY(y + yline);
				} else {
					DisplayFieldInfo field = (DisplayFieldInfo) newTable.get(i);
					int y = field.getY();
					field.setY(y + yline);
				}
			}
			int[] size = null;
			if (aFooter != null)
				size = indexOf(aFooter, newTable, false);
			else if (aHeader != null)
				size = indexOf(aHeader, newTable, false);
			else return;
			yline = yline + size[1];
			int data = 0;
			int index = 0;
			if (ask != null) {
				data = ask.getX() + ask.getWidth();
				index = 1;
			}

			for (i = 0; i < newTable.size(); i++) {
				DisplayFieldInfo vector = (DisplayFieldInfo) newTable.get(i);
				if (exampleTable.containsKey(vector) && data < vector.getX()) {
					data = vector.getX();
				}
				int dataWidth = vector.getWidth();
				vector.setX(data);
				data = data + dataWidth;
				if (ask != null)
					vector.setRefClmIndex(index++);
			}
		}
	}

	/**
	 * 返回细节对象中所有显示字段的列表
	 */
	private Vector hide(DetailInfo transObj) {
		Vector fieldList = new Vector(0);
		if (transObj != null) {
			Vector arry = transObj.getDisplayInfos();
			for (int i = 0; i < arry.size(); i++) {
				DisplayFieldInfo vector = (DisplayFieldInfo) arry.get(i);
				fieldList.add(vector);
			}
			return fieldList;
		}
		return fieldList;
	}

    private int horizontal(Vector group, DisplayFieldInfo display) {
        // only aggregate fields (type 10) are matched
        if (display.getFieldType() != 10)
            return -1;

        String fieldName = display.getFieldName();
        if (fieldName == null || fieldName.trim().length() == 0) {
            for (int j = 0; j < group.size(); j++) {
                DisplayFieldInfo groupElement = (DisplayFieldInfo) group.get(j);
                if (groupElement.getBLName().equals(display.getBLName()))
                    return group.indexOf(groupElement);
            }

            return -1;
        }

        for (int j = 0; j < group.size(); j++) {
            DisplayFieldInfo groupElement = (DisplayFieldInfo) group.get(j);
            if (groupElement.getSumOnFieldName().equals(fieldName)) {
                return group.indexOf(groupElement);
            }
        }
        return -1;
    }

    private int[] indexOf(Object attachedInRow, Vector element, boolean withAttached) {
        int width = 0, height = 0;
        int g = element.size();
        DisplayFieldInfo displayable;
        for (int i = 0; i < g; i++) {
            displayable = (DisplayFieldInfo) element.get(i);
            if (withAttached) {
                width = displayable.getWidth() > width ? displayable.getWidth() : width;
                height += displayable.getHeight();

                if (displayable.getTitleAttachingPlace() == attachedInRow)
                    height += displayable.getHeight();
            } else {
                width += displayable.getWidth();
                height = displayable.getHeight() > height ? displayable.getHeight() : height;
                if (displayable.getTitleAttachingPlace() == attachedInRow)
                    width += displayable.getWidth();
            }
        }

        return new int[]{width, height};
    }

    private void insertColumn(Vector displayInfos) {
        DisplayFieldInfo displayInfo;
        DisplayFieldInfo attachedTitle;

        for (int i = 0; i < displayInfos.size(); i++) {
            displayInfo = (DisplayFieldInfo) displayInfos.get(i);
            // type 9 marks a title element
            if (displayInfo.getFieldType() != 9) {
                if (!displayInfo.isSummary())
                    continue;
                if (displayInfo.getTitle() != null)
                    continue;
                attachedTitle = null;
                if (displayInfo.getDisplayName() != null
                        && displayInfo.getDisplayName().trim().length() != 0) {
                    attachedTitle = new DisplayFieldInfo(null, null, displayInfo.getDisplayName(), null);
                    attachedTitle.setFieldType(9);
                }
                if (attachedTitle == null)
                    continue;
                insertReplaceElement(displayInfo.getParent(), attachedTitle);
                displayInfo.setTitle(attachedTitle);
            }
        }

    }

    /**
     * Groups the summary fields by aggregate function and returns the groups,
     * their attached titles and the remaining fields.
     */
    private Object[] insertGridColumn(TableInfo tableInfo, Vector groups) {

        if (groups == null)
            return null;
        Object[] gridInfo = new Object[3];
        Hashtable summary = new Hashtable(0);
        Hashtable attachedTitle = new Hashtable(0);
        Vector detail = new Vector(0);

        for (int i = 0; i < groups.size(); i++) {
            DisplayFieldInfo displayable = (DisplayFieldInfo) groups.get(i);
            if (displayable.getFieldType() != 9) {
                if (!displayable.isSummary())
                    continue;

                if (displayable.getBLName() == null || displayable.getBLName().trim().length() == 0) {
                    insertGridRow(tableInfo.getDataSet(), displayable);
                } else {
                    displayable.setSpecialLayout(true);
                    if (displayable.getTitle() != null) {
                        displayable.getTitle().setSpecialLayout(true);
                    }
                    continue;
                }

                String aggFunc = ((DisplayFieldInfo) displayable).getAggFunc();
                Vector aggGroup = (Vector) summary.get(aggFunc);

                if (aggGroup == null) {
                    aggGroup = new Vector(0);
                    summary.put(aggFunc, aggGroup);
                }
                aggGroup.add(displayable);

                if (displayable.getTitle() != null
                        && groups.contains(displayable.getTitle())) {
                    attachedTitle.put(aggFunc, displayable.getTitle());
                }
            }
        }

        for (int i = 0; i < groups.size(); i++) {
            DisplayFieldInfo summaryInDescription = (DisplayFieldInfo) groups.get(i);
            if (attachedTitle.containsValue(summaryInDescription))
                continue;
            // keep only fields that are in no aggregate group
            if (!invisible(summary, summaryInDescription)) {
                detail.add(summaryInDescription);
            }
        }

        gridInfo[0] = summary;
        gridInfo[1] = attachedTitle;
        gridInfo[2] = detail;
        return gridInfo;
    }

    private void insertGridRow(DataSet dataSet, DisplayFieldInfo displayable) {
        String fieldName = displayable.getFieldName();
        if (fieldName != null) {
            JetUResourceEntity entity = dataSet.getCurrentUniverse().getResourceByName(fieldName);

            if (entity instanceof JetUSummary) {
                String aggRowField = ((JetUSummary) entity).getFieldName();
                displayable.setSummaryInfo(true, ((JetUSummary) entity).getFunction(), "");

                // If aggRowField is a summary itself, find the underlying field
                for (Object underlying = dataSet.getResourceByName(aggRowField); underlying instanceof JetUSummary;
                        underlying = dataSet.getResourceByName(aggRowField)) {
                    aggRowField = ((JetUSummary) underlying).getFieldName();
                }

                displayable.setSumOnFieldName(aggRowField);
                return;
            }
        } else if (displayable.getBLName() != null) {
            BLNode node = ObjectLogicFactory.getDataSetLogic().getRefDataElement(dataSet,
                    displayable.getBLName());
            // element type 5 is a measure
            if (node.getElementType() == 5) {
                displayable.setSummaryInfo(true, ((MeasureInfo) node).getAggFunction(), null);
            }
        }
    }

    /**
     * Adds the display info to the header, footer or detail it belongs to.
     */
    private void insertReplaceElement(Object attached, DisplayFieldInfo title) {
        if (attached instanceof HeaderInfo) {
            ((HeaderInfo) attached).addDisplayInfo(title);
        } else if (attached instanceof FooterInfo) {
            ((FooterInfo) attached).addDisplayInfo(title);
        } else if (attached instanceof DetailInfo) {
            ((DetailInfo) attached).addDisplayInfo(title);
        }
    }

    private Hashtable insertRow(Vector gridHeader, Hashtable aggregateGridInfo, Vector clmHeader) {
        String aggKey;
        Enumeration keys = aggregateGridInfo.keys();
        Hashtable data2Display = new Hashtable();

        // shift each aggregate next to the column header it belongs to.
        while (keys.hasMoreElements()) {
            aggKey = (String) keys.nextElement();
            Vector aggregate = (Vector) aggregateGridInfo.get(aggKey);
            if (aggregate.size() <= 0)
                continue;
            int start = gridHeader.indexOf(aggregate.get(0));
            for (int i = 1, position = 0; i < clmHeader.size(); i++) {
                DisplayFieldInfo header = (DisplayFieldInfo) clmHeader.get(i);
                DisplayFieldInfo element;
                int _j = horizontal(aggregate, header);
                if (_j >= 0) {
                    element = (DisplayFieldInfo) aggregate.get(_j);
                    if (aggregate.size() <= clmHeader.size() - 1) {
                        // place the element at its column header
                        element.setX(header.getX());
                        element.setY(header.getY());
                        element.setRefClmIndex(i);
                    }
                    int aggCell = start + position;
                    int originalIndex = gridHeader.indexOf(element);
                    if (position > aggregate.size() - 1) {
                        gridHeader.add(start + aggregate.size(), element);
                        gridHeader.remove(originalIndex);
                    } else if (position > aggregate.indexOf(element)) {
                        gridHeader.add(start + position + 1, element);
                        gridHeader.remove(originalIndex);
                    } else if (position < aggregate.indexOf(element)) {
                        gridHeader.add(aggCell, element);
                        gridHeader.remove(originalIndex + 1);
                    }

                    data2Display.put(element, header);
                }
                position += 1;
            }
        }
        return data2Display;
    }

    /**
     * Moves each title just before the field it belongs to in the grid header vector.
     */
    private void intValue(Vector gridInfo) {
        DisplayFieldInfo summary;
        Vector processed = new Vector(0);

        for (int p = 0; p < gridInfo.size(); p++) {
            DisplayFieldInfo header = (DisplayFieldInfo) gridInfo.get(p);
            summary = (DisplayFieldInfo) header.getTitle();
            if (summary == null || processed.contains(summary))
                continue;

            gridInfo.remove(summary);
            gridInfo.add(gridInfo.indexOf(header), summary);

            processed.add(summary);
        }
    }

    private boolean invisible(Hashtable allGroup, Object displayable) {
        Enumeration enu = allGroup.keys();
        while (enu.hasMoreElements()) {
            Vector group = (Vector) allGroup.get(enu.nextElement());
            if (group.contains(displayable)) {
                return true;
            }
        }
        return false;
    }

    private Hashtable isAlignSummaryVertically(DisplayFieldInfo displayInfo) {
        Hashtable attachedFont = new Hashtable();
        if (displayInfo.getProperty("FontFace") != null)
            attachedFont.put("FontFace", displayInfo.getProperty("FontFace"));
        if (displayInfo.getProperty("FontSize") != null)
            attachedFont.put("FontSize", displayInfo.getProperty("FontSize"));
        if (displayInfo.getProperty("HorizontalAlignment") != null)
            attachedFont.put("HorizontalAlignment", displayInfo.getProperty("HorizontalAlignment"));
        if (displayInfo.getProperty("VerticalAlignment") != null)
            attachedFont.put("VerticalAlignment", displayInfo.getProperty("VerticalAlignment"));
        return attachedFont;
    }

    private void isChagneByFmtt(Vector result, Vector group) {
        Object o;
        for (int i = 0; i < group.size(); i++) {
            o = group.get(i);
            if (o instanceof DetailInfo) {
                result.add(o);
            } else {
                isChangeByBL(result, ((GroupInfo) o).getHeaderInfos());
                isChangeByBL(result, ((GroupInfo) o).getFooterInfos());

                isChagneByFmtt(result, ((GroupInfo) o).getChildren());
            }
        }
    }

    /**
     * Appends all elements of the header/footer information to the result.
     */
    private void isChangeByBL(Vector result, Vector headerInfo) {
        if (headerInfo == null)
            return;
        if (headerInfo.size() == 0)
            return;

        for (int i = 0; i < headerInfo.size(); i++) {
            result.add(headerInfo.get(i));
        }
    }

    private void isChangeByOther(TableInfo tableInfo, Vector groups, int rowHeight, int parentX, int parentY) {
        Object o;
        DisplayFieldInfo il;
        GroupInfo group;
        JetRptDataSet bindDataSet = tableInfo.getDataSet();

        for (int i = 0; i < groups.size(); i++) {
            o = groups.get(i);
            if (o instanceof GroupInfo) {
                group = (GroupInfo) o;
                il = group.getGroupFieldInfo();
                if (bindDataSet != null) {
                    String columnName = il.getFieldName() == null ? bindDataSet
                            .getRefMappingName(il.getBLName())
                            : il.getFieldName();
                    JetUResourceEntity entity = bindDataSet.getCurrentUniverse().getResourceByName(columnName);
                    // copy the resource's properties
                    if (entity instanceof JetUResourceEntity) {
                        Enumeration propertyNames = ((JetUResourceEntity) entity).getProperties().keys();
                        String key;
                        while (propertyNames.hasMoreElements()) {
                            key = (String) propertyNames.nextElement();
                            il.setProperty(key, ((JetUResourceEntity) entity).nameToProperty(key).toUnitString());
                        }
                    }
                }

                int _btnGroupWidth = il.getWidth();
                int _btnGroupHeight = il.getHeight();
                if (tableInfo.isHorizontal()) {
                    // keep the group field inside the table height
                    if (tableInfo.getHeight() > 0 && parentY + _btnGroupHeight > tableInfo.getHeight())
                        parentY = tableInfo.getHeight() - _btnGroupHeight;
                } else {
                    // keep the group field inside the table width
                    if (tableInfo.getWidth() > 0 && parentX + _btnGroupWidth > tableInfo.getWidth())
                        parentX = tableInfo.getWidth() - _btnGroupWidth;
                }

                isIndentGroupName(il, parentX, parentY, _btnGroupWidth, _btnGroupHeight);


                il.setProperty("Bold", "true");
                il.setProperty("HorizontalAlignment", EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[0]);

                if (tableInfo.isHorizontal()) {
                    isDataMatch(tableInfo, group, parentX, parentY + _btnGroupHeight);
                    isChangeByOther(tableInfo, group.getChildren(), rowHeight, parentX, parentY + _btnGroupHeight);
                } else {
                    isDataMatch(tableInfo, group, parentX + _btnGroupWidth, parentY);
                    isChangeByOther(tableInfo, group.getChildren(), rowHeight, parentX + (group.isIndentGroupName() ? group.getIndentSize() : _btnGroupWidth), parentY);
                }
            }
        }
    }

    private void isDataMatch(TableInfo tableInfo, GroupInfo group, int parentX, int parentY) {
        Vector heterophyleticInfo = new Vector();
        Object view;
        isChangeByBL(heterophyleticInfo, group.getHeaderInfos());
        isChangeByBL(heterophyleticInfo, group.getFooterInfos());

        Vector children;
        for (int i = 0; i < heterophyleticInfo.size(); i++) {
            view = heterophyleticInfo.get(i);

            if (view instanceof HeaderInfo && group.doseCreateWithGroupName()) {
                children = ((HeaderInfo) view).getDisplayInfos();
                if (tableInfo.isHorizontal()) {
                    isDynamicSummary(tableInfo, group, parentX, parentY, children);
                } else {
                    isDynamicSummary(tableInfo, group, parentX, parentY, children);
                }
            } else if (view instanceof FooterInfo) {
            }
        }
    }

    private void isDynamicSummary(TableInfo tableInfo, GroupInfo group, int x, int y, Vector children) {
        if (children == null || children.size() == 0)
            return;

        DisplayFieldInfo il;
        float shrinkFactor = 1;
        if (tableInfo.isHorizontal()) {
            int _t = isHorizontal(children, group.getGroupFieldInfo());
            if (tableInfo.getHeight() > 0 && y + _t > tableInfo.getHeight()) {
                shrinkFactor = ((float) (tableInfo.getHeight() - y)) / (float) _t;
            }
        } else {
            int _t = isFromBl(children, group.getGroupFieldInfo());
            if (tableInfo.getWidth() > 0 && x + _t > tableInfo.getWidth()) {
                shrinkFactor = ((float) (tableInfo.getWidth() - x)) / (float) _t;
            }
        }

        if (tableInfo.isHorizontal()) {
            int _width;
            int _height;
            int _x;
            int _y;

            for (int j = 0; j < children.size(); j++) {
                il = (DisplayFieldInfo) children.get(j);
                _width = il.getWidth();
                _height = il.getHeight();
                _x = il.getX();
                _y = il.getY() + y;

                if (shrinkFactor != 1)
                    _height = (int) (il.getHeight() * shrinkFactor);

                isIndentGroupName(il, _x, _y, _width, _height);
            }
        } else {
            for (int i = 0; i < children.size(); i++) {
                il = (DisplayFieldInfo) children.get(i);
                il.setY(il.getY() + group.getGroupFieldInfo().getHeight());
            }
        }
    }

    private int isFromBl(Vector children, DisplayFieldInfo ignored) {
        DisplayFieldInfo il;
        int _width = 0;
        for (int j = 0; j < children.size(); j++) {
            il = (DisplayFieldInfo) children.get(j);
            if (ignored != null && il != ignored)
                _width += (il.getWidth() > 0 ? il.getWidth() : 6000);
        }
        return _width;
    }

    private int isHorizontal(Vector children, DisplayFieldInfo ignored) {
        DisplayFieldInfo il;
        int height = 0;
        for (int j = 0; j < children.size(); j++) {
            il = (DisplayFieldInfo) children.get(j);
            if (ignored != null && il != ignored)
                height += (il.getHeight() > 0 ? il.getHeight() : 1037);
        }

        return height;
    }

    private void isIndentGroupName(DisplayFieldInfo il, int x, int y, int width, int height) {
        il.setX(x);
        il.setY(y);
        il.setWidth(width);
        il.setHeight(height);
    }

    public IntVector getBlankClmIndex(JetRptNewTable newTable) {
        IntVector blankClms = new IntVector();

        int clmNum = newTable.getColumNum();
        for (int i = 0; i < clmNum; i++) {
            Vector clm = getCellsStartingInColumn(newTable.getTableColumn(i));
            int j;
            for (j = 0; j < clm.size() && ((JetRptTableCell) clm.get(j)).getChildren().size() <= 0; j++)
                ;

            if (j == clm.size())
                blankClms.addElement(i);
        }

        return blankClms;
    }

    public IntVector getBlankRowIndex(JetRptNewTable newTable) {
        IntVector blankRows = new IntVector();

        int rowNum = newTable.getRowNum();
        int j;
        for (int i = 0; i < rowNum; i++) {
            JetRptTableRowObject tableRow = getTableRow(newTable, i);
            Vector clm = getRowCells(tableRow);
            for (j = 0; j < clm.size() && ((JetRptTableCell) clm.get(j)).getChildren().size() <= 0; j++)
                ;

            if (j == clm.size())
                blankRows.addElement(i);
        }

        return blankRows;
    }

    /*
     * Lists the resources a condition formula of a table field may use.
     */
    public List getAvailableRscListForConditionFM(JetRptField rptField, boolean formula) {
        List list = new Vector();
        JetRptDataContainer newTable = getBindDataContainer(rptField);

        if (!(newTable instanceof JetRptNewTable))
            return null;

        DataSet dataSet = getUsedDataSet(newTable);
        JetRptTableRowObject tableRow = isInline(rptField);
        String groupName = null;
        JetRptTableGroup group = isInstance(rptField);
        if (group != null) {
            groupName = group.groupBy.get();
            if (groupName == null || groupName.trim().length() == 0) {
                groupName = dataSet.getRefMappingName(group.blColumnName.get());
            }
        }
        Vector resources = dataSet.getCurrentUniverse().getAvailableResourceEntitys(
                dataSet.getDataSourceName(), dataSet.getQueryName());

        if (!formula) {
            for (int i = 0; i < resources.size(); i++) {
                JetUResourceEntity object = (JetUResourceEntity) resources.get(i);
                if (isInheritDataSet(dataSet, object, tableRow, groupName)) {
                    list.add(object.getResourceNameInUpperCase());
                }
            }
        } else // use the business logic for business logic expressions
        {
            JBusinessLogic businessLogic = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(dataSet);
            Object o;
            String blQualifyName;
            JetUResourceEntity rsEntity;
            TreeIterater bsi = new TreeIterater(businessLogic, false);
            while ((o = bsi.next()) != null) {
                if (!(o instanceof BLNode))
                    continue;

                if (((BLNode) o).getElementType() != 4
                        && ((BLNode) o).getElementType() != 7)
                    continue;

                blQualifyName = ((DataElementInfo) o).getBLQualifyName();
                rsEntity = (JetUResourceEntity) dataSet.getResourceByName(((DataElementInfo) o).getRefMappingName());
                if (rsEntity == null)
                    continue;

                if (resources.contains(rsEntity)
                        && isInheritDataSet(dataSet, rsEntity, tableRow, groupName)) {
                    list.add(blQualifyName);
                }
            }
        }
        return list;
    }

    private boolean isInheritDataSet(DataSet dataSet, JetUResourceEntity rscEntity,
                                     JetRptTableRowObject tableRow, String groupName) {
        if (rscEntity instanceof JetUDBField)
            return true;
        else if (rscEntity instanceof JetUParameter) {
            return true;
        } else if (rscEntity instanceof JetUSummary)
        {
            if (tableRow instanceof JetRptTableDetail)
                return false;

            JetUSummary summary = (JetUSummary) rscEntity;
            if (isDynamicSummary(summary))
                return false;

            String summaryGroupBy = summary.getGroupByFld();
            if (groupName != null && summaryGroupBy != null
                    && summaryGroupBy.equalsIgnoreCase(groupName)) {
                return true;
            }

            if (groupName == null && (summaryGroupBy == null || summaryGroupBy.trim().length() == 0)) {
                return true;
            }
        } else if (rscEntity instanceof JetUFormula) {
            if (isValid(dataSet, (JetUFormula) rscEntity)) {
                return true;
            }
        }

        return false;
    }

    private JetRptTableRowObject isInline(JetRptObject rptField) {
        if (rptField == null)
            return null;
        JetRptObject parent = (JetRptObject) rptField.getParent();

        if (parent instanceof JetRptTableRowObject)
            return (JetRptTableRowObject) parent;
        return isInline(parent);
    }

    private JetRptTableGroup isInstance(JetRptObject rptField) {
        if (rptField == null)
            return null;
        JetRptObject parent = (JetRptObject) rptField.getParent();

        if (parent instanceof JetRptTableGroup)
            return (JetRptTableGroup) parent;
        return isInstance(parent);
    }

    public int getTableBorderWidth(JetRptNewTable table, int position) {
        int length = 0;
        int borderWidth = 0;
        // 0: top, 1: bottom, 2: left, 3: right
        switch (position) {
            case 0:
                length = table.top.intValue();
                borderWidth = table.topBorderWidth.getUnit();
                break;
            case 1:
                length = table.bottom.intValue();
                borderWidth = table.bottomBorderWidth.getUnit();
                break;
            case 2:
                length = table.left.intValue();
                borderWidth = table.leftBorderWidth.getUnit();
                break;
            case 3:
                length = table.right.intValue();
                borderWidth = table.rightBorderWidth.getUnit();

                break;
        }

        if (length == 0)
            return 0;
        return borderWidth;
    }

    static Class class$(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
