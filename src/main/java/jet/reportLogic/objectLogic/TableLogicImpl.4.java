package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;

class TableLogicImpl extends DataContainerLogicImpl
    implements TableLogic
{

    private void format(JetRptNewTable table, float scale)
    {
        // The cast truncates; for example, a width of 100 scaled by 0.75 gives 75, and 33 scaled
        // by 0.5 gives 16.
        for(int column = table.getColumNum() - 1; column >= 0; column--)
            getOperator(table, column, (int)(table.getColumWidth(column).getUnit() * scale));

    }

    private void get(JetRptNewTable table, int width)
    {
        for(int column = table.getColumNum() - 1; column >= 0; column--)
            getOperator(table, column, width);

    }

    private void exp1(JetRptNewTable table, JetRptParagraph paragraph, int widthLimit, int heightLimit)
    {
        Vector children = paragraph.getChildren();
        for(int index = 0; index < children.size(); index++)
        {
            JetRptObject child = (JetRptObject)children.elementAt(index);
            if(child instanceof JRObjectTemplate)
                exp2(table, (JRObjectTemplate)child, widthLimit, heightLimit);
        }

    }

    // Horizontal tables swap the roles of the two limits.
    private void exp2(JetRptNewTable table, JRObjectTemplate template, int widthLimit, int heightLimit)
    {
        if(table.horizontal.get())
        {
            if(template.height.getUnit() > widthLimit)
                getHeaders(template.height, String.valueOf(widthLimit), true);
            if(template.width.getUnit() > heightLimit)
                getHeaders(template.width, String.valueOf(heightLimit), true);
        } else
        {
            if(template.height.getUnit() > heightLimit)
                getHeaders(template.height, String.valueOf(heightLimit), true);
            if(template.width.getUnit() > widthLimit)
                getHeaders(template.width, String.valueOf(widthLimit), true);
        }
    }

    private void func(JetRptNewTable table, float scale)
    {
        // Row i of this vector is paired with table row height i, so both must list rows in the
        // same order.
        Vector rows = getGroupType(table);
        for(int index = 0; index < rows.size(); index++)
        {
            JetRptTableRowObject row = (JetRptTableRowObject)rows.elementAt(index);
            // The cast truncates; for example, a height of 33 scaled by 0.5 becomes 16.
            getId(table, row, (int)(table.getRowHeight(index).getUnit() * scale));
        }

    }

    /**
     * Returns 0 when the table has no columns.
     */
    private int forName(JetRptNewTable table)
    {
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

    /**
     * Returns 0 for an empty vector.
     */
    private int fieldType(Vector cells)
    {
        int maxHeight = 0;
        for(int index = 0; index < cells.size(); index++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(index);
            if(cell.height.getUnit() > maxHeight)
                maxHeight = cell.height.getUnit();
        }

        return maxHeight;
    }

    /**
     * Returns 0 for an empty vector.
     */
    private int exportToDHTML(Vector cells)
    {
        int maxWidth = 0;
        for(int index = 0; index < cells.size(); index++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(index);
            if(cell.width.getUnit() > maxWidth)
                maxWidth = cell.width.getUnit();
        }

        return maxWidth;
    }

    private void getActionStatus(JetRptNewTable table, int height)
    {
        Vector rows = getGroupType(table);
        for(int index = 0; index < rows.size(); index++)
        {
            JetRptTableRowObject row = (JetRptTableRowObject)rows.elementAt(index);
            getId(table, row, height);
        }

    }

    /**
     * Returns null for an empty vector. Otherwise the pick changes whenever a cell has a smaller x
     * or a smaller y index than the current pick.
     */
    private JetRptTableCell getAdvOption(Vector cells)
    {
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

    /**
     * Returns null for an empty vector. Otherwise the pick changes whenever a cell has a larger x
     * or a larger y index than the current pick.
     */
    private JetRptTableCell getAggFunc(Vector cells)
    {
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

    /**
     * Toggles a row between inline and normal. Both branches gather the children of every cell
     * before the cells are merged or rebuilt, then re-add them to the one cell left afterwards.
     * Only the first cell's properties are carried over, minus two properties that are not copied
     * to the receiving cell.
     */
    public JetRptTableRowObject changeInlinePanelStatus(JetRptNewTable table, JetRptTableRowObject row)
    {
        if(row == null)
            return row;
        if(row.isInline())
        {
            Vector cells = booleanValue(row);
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

            // Drops the panel's own reference column, then moves panels to its right one column
            // left to close the gap.
            removeColumn(table, row.getRefXIndex());
            getBottomBorder(table, row.getRefXIndex() + 1, table.getColumNum() - 1, -1);
            row.setInline(false);
            row.setRefXIndex(-1);
            // The row index is read after the column removal, which changes columns only, so it
            // still matches the row being converted.
            int rowIndex = table.getRowIndex(row);
            Tabular tabular = table.getTabular();
            if(tabular != null)
            {
                getColumnIndex(tabular, rowIndex, true);
                getInstName(table, null);
            }
            JetRptTableCell mergedCell = table.getTableCell(merge(booleanValue(row)));
            if(mergedCell != null)
            {
                for(int index = 0; index < contents.size(); index++)
                    basicComponentLogic.add(mergedCell, (JetObject)contents.elementAt(index));

                equals(contents, false);
                getResourceNameInUpperCase(mergedCell, properties);
            }
            addHeaderInfo(table, getIndexInChildren(table, table.getRowIndex(row)));
            return row;
        } else
        {
            int rowIndex = table.getRowIndex(row);
            int firstColumn = getBLQualifyName(booleanValue(row));
            Vector cells = booleanValue(row);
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

            row.setInline(true);
            // An inline row is forced visible and exported, whatever flags it had as a normal row.
            getHeaders(row.suppressed, "false", true);
            getHeaders(row.invisible, "false", true);
            getHeaders(row.suppressedIfNoRecords, "false", true);
            getHeaders(row.exportToDHTML, "true", true);
            getHeaderInfos(table, rowIndex);
            getInstName(table, null);
            // The reference column is placed before the row's leftmost cell, so the panel sits to
            // the left of the row's content.
            getAggFunction(table, row, rowIndex, firstColumn);
            JetRptTableCell firstCell = null;
            Vector newCells = booleanValue(row);
            if(newCells.size() > 0)
                firstCell = (JetRptTableCell)newCells.elementAt(0);
            if(firstCell != null)
            {
                for(int index = 0; index < contents.size(); index++)
                    basicComponentLogic.add(firstCell, (JetObject)contents.elementAt(index));

                equals(contents, true);
                getResourceNameInUpperCase(firstCell, properties);
            }
            return row;
        }
    }

    /**
     * Inserts the reference column, shifts existing panel references at or right of it, and only
     * then points this row at it, so the new reference is not shifted along with the others.
     */
    private JetRptTableRowObject getAggFunction(JetRptNewTable table, JetRptTableRowObject row, int rowIndex, int columnIndex)
    {
        boolean before = true;
        JetRptTableColumn column = getCellClmNum(table, columnIndex, before, table.getDefaultColumnWidth());
        int newColumnIndex = table.getColumnIndex(column);
        getBottomBorder(table, newColumnIndex, table.getColumNum() - 1, 1);
        row.setInline(true);
        row.setRefXIndex(newColumnIndex);
        Tabular tabular = table.getTabular();
        if(tabular != null)
        {
            // Uses the column index from before the insert, as the other tabular updates do.
            getColumnNum(tabular, columnIndex, before);
            getInstName(table, null);
        }
        merge(booleanValue(row));
        addFooterInfo(table, getIndentSize(column), false);
        if(table.horizontal.get())
            getOperatorByName(table);
        else
            getOrderForString(table);
        return row;
    }

    /**
     * Non-inline rows are passed on as they are. An inline panel also takes its reference column
     * with it, and later references move one left.
     */
    public JetRptTableRowObject removeInlinePanel(JetRptTableRowObject row)
    {
        JetRptNewTable table = getTable(row);
        if(!row.isInline())
        {
            return getHeaderInfo(table, row);
        } else
        {
            JetRptTableGroupHeader header = (JetRptTableGroupHeader)basicComponentLogic.remove(row);
            removeColumn(table, row.getRefXIndex());
            getBottomBorder(table, row.getRefXIndex() + 1, table.getColumNum() - 1, -1);
            return header;
        }
    }

    // Shifts the reference column of every inline panel whose index lies in [from, to] by delta.
    private void getBottomBorder(JetRptNewTable table, int from, int to, int delta)
    {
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
    private void getBreakFieldName(JetRptNewTable table, int from, int to)
    {
        if(from > to)
            getBottomBorder(table, to, from - 1, 1);
        else if(from < to)
            getBottomBorder(table, from + 1, to, -1);
        getBottomBorder(table, from, from, to - from);
    }

    // Updates inline panel references after two columns swapped places.
    private void getBusinessLogic(JetRptNewTable table, int first, int second)
    {
        if(first < second || first > second)
        {
            getBottomBorder(table, first, first, second - first);
            getBottomBorder(table, second, second, first - second);
        }
    }

    /**
     * The column is created at index as given, so -1 appends after the last column.
     */
    public JetRptTableRowObject insertInlinePanelRefCol(JetRptNewTable table, JetContainable container, int index, int rowType, boolean before, int rowHeight)
    {
        JetRptTableRowObject row = getColIndex(table, container, index, rowType, before, rowHeight);
        row.setInline(true);
        JetRptTableColumn column = getCellClmNum(table, index, before, table.getDefaultColumnWidth());
        int columnIndex = table.getColumnIndex(column);
        getBottomBorder(table, columnIndex, table.getColumNum() - 1, 1);
        // Set after the shift so this panel's own reference is not moved by it.
        row.setRefXIndex(columnIndex);
        Tabular tabular = table.getTabular();
        if(tabular != null)
        {
            getColumnNum(tabular, index, before);
            getInstName(table, null);
        }
        merge(booleanValue(row));
        addFooterInfo(table, getIndentSize(column), false);
        if(table.horizontal.get())
            getOperatorByName(table);
        else
            getOrderForString(table);
        return row;
    }

    public JetRptTableRowObject insertInlinePanel(JetRptNewTable table, JetContainable container, int rowIndex, int rowType, boolean before, int rowHeight)
    {
        JetRptTableRowObject row = getChildren(table, container, rowIndex, rowType, before, rowHeight);
        row.setInline(true);
        int firstColumn = 0;
        boolean beforeColumn = true;
        // The leftmost cell of the row at rowIndex decides where the reference column goes; when
        // no such row exists, null is returned.
        JetRptTableRowObject referenceRow = table.getTableRowObj(rowIndex);
        if(referenceRow == null)
        {
            return null;
        } else
        {
            if(referenceRow != null)
            {
                Vector cells = booleanValue(referenceRow);
                firstColumn = getBLQualifyName(cells);
            }
            JetRptTableColumn column = getCellClmNum(table, firstColumn, beforeColumn, table.getDefaultColumnWidth());
            int columnIndex = table.getColumnIndex(column);
            getBottomBorder(table, columnIndex, table.getColumNum() - 1, 1);
            // Set after the shift so the new panel keeps the index of its own column.
            row.setRefXIndex(columnIndex);
            Tabular tabular = table.getTabular();
            if(tabular != null)
            {
                getColumnNum(tabular, firstColumn, beforeColumn);
                getInstName(table, null);
            }
            merge(booleanValue(row));
            addFooterInfo(table, getIndentSize(column), false);
            if(table.horizontal.get())
                getOperatorByName(table);
            else
                getOrderForString(table);
            return row;
        }
    }

    /**
     * The new column copies the width of the column at index, or uses the default width when there
     * is none.
     */
    public JetRptNewTable insertColumn(JetRptNewTable table, int index, boolean before)
    {
        JetRptTableColumn column = table.getTableColumn(index);
        int width = table.getDefaultColumnWidth();
        if(column != null)
            width = table.getColumWidth(index).getUnit();
        return insertColumn(table, index, before, width);
    }

    public JetRptNewTable insertColumn(JetRptNewTable table, int index, boolean before, int width)
    {
        // index equal to the column count is accepted; only indexes past it are logged and
        // ignored.
        if(index > table.getColumNum())
        {
            JRLog.trace(6, (new StringBuffer()).append("Not find column:").append(index).toString());
            return table;
        } else
        {
            getCellProperties(table, index, before, width, true);
            return table;
        }
    }

    /**
     * Builds the tabular from the current counts only when it is missing and the table is
     * non-empty.
     */
    private Tabular getChangeByBL(JetRptNewTable table)
    {
        int rowCount = table.getRowNum();
        int columnCount = table.getColumNum();
        if(table.getTabular() == null && (rowCount > 0 || columnCount > 0))
            table.createTabular(rowCount, columnCount);
        return table.getTabular();
    }

    private void getChangeByObject(JetRptNewTable table)
    {
        table.bottom.set("None");
        table.right.set("None");
    }

    private void getChangeByFmtt(JetRptTableCell cell)
    {
        cell.top.set("None");
        cell.left.set("None");
    }

    /**
     * -1 means after the last column. For example, with 4 columns, -1 becomes index 3 with before
     * false, giving insertIndex 4.
     */
    private JetRptTableColumn getCellProperties(JetRptNewTable table, int index, boolean before, int width, boolean adjust)
    {
        if(index == -1)
        {
            index = table.getColumNum() - 1;
            before = false;
        }
        int insertIndex = before ? index : index + 1;
        JetRptTableColumn column = new JetRptTableColumn();
        column.setEditable();
        getHeaders(column.colWidth, String.valueOf(width), false);
        column = (JetRptTableColumn)basicComponentLogic.add(table.getTableGrid().getTableColGroup(), column, insertIndex);
        Tabular tabular = table.getTabular();
        if(tabular != null)
            getColumnNum(tabular, index, before);
        else
            getChangeByBL(table);
        getInstName(table, null);
        if(table.horizontal.get())
            getOperatorByName(table);
        else
            getOrderForString(table);
        Vector cells = getIndentSize(column);
        // adjust true passes the new column's cells on with !before, so the side it is placed on
        // is reported.
        if(adjust)
            addFooterInfo(table, cells, !before);
        return column;
    }

    /**
     * Unlike getCellProperties, this only adds the grid column; callers update the tabular, the
     * panel references and the layout themselves.
     */
    private JetRptTableColumn getCellClmNum(JetRptNewTable table, int index, boolean before, int width)
    {
        int insertIndex;
        // -1 appends after the last column
        if(index == -1)
            insertIndex = table.getColumNum();
        else
            insertIndex = before ? index : index + 1;
        JetRptTableColumn column = new JetRptTableColumn();
        column.setEditable();
        getHeaders(column.colWidth, String.valueOf(width), false);
        column = (JetRptTableColumn)basicComponentLogic.add(table.getTableGrid().getTableColGroup(), column, insertIndex);
        return column;
    }

    /**
     * Returns the smallest x index, or -1 when cells is empty.
     */
    private int getBLQualifyName(Vector cells)
    {
        int minXIndex = -1;
        for(int index = 0; index < cells.size(); index++)
        {
            JetRptTableCell cell = (JetRptTableCell)cells.elementAt(index);
            if(minXIndex < 0 || cell.getXIndex() < minXIndex)
                minXIndex = cell.getXIndex();
        }

        return minXIndex;
    }

    /**
     * A row must exist at rowIndex, because its parent is used as the container for the new row.
     */
    public JetRptNewTable insertRow(JetRptNewTable table, int rowIndex, int rowType, boolean before)
    {
        JetRptTableRowObject referenceRow = table.getTableRowObj(rowIndex);
        JetRptTableRowObject row = getChangeByObjectName(table, referenceRow.getParent(), rowIndex, rowType, before, table.getDefaultRowHeight());
        // Only group headers and footers get the extra pass over their new cells.
        if(row instanceof JetRptTableGroupHeader || (row instanceof JetRptTableGroupFooter))
            addFooterInfo(table, booleanValue(row), true);
        return table;
    }

    /**
     * rowIndex -1 appends. For example, with 5 rows, rowIndex becomes 4 with before false, and
     * insertIndex becomes 5. rowIndex is reassigned because the tabular update below uses it.
     */
    private JetRptTableRowObject getChangeByObjectName(JetRptNewTable table, JetContainable container, int rowIndex, int rowType, boolean before, int rowHeight)
    {
        int insertIndex;
        if(rowIndex == -1)
        {
            rowIndex = table.getRowNum() - 1;
            before = false;
            insertIndex = rowIndex + 1;
        } else
        {
            insertIndex = before ? rowIndex : rowIndex + 1;
        }
        JetRptTableRowObject newRow = getGroupByFld(rowType, getColNum((JetRptObject)container, rowType));
        newRow.setEditable();
        getHeaders(newRow.height, String.valueOf(rowHeight), false);
        Vector rows = getGroupType((JetRptObject)container);
        // Stays -1 when the container has no rows or when insertIndex lies past the container's
        // last row.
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
                    // The row at insertIndex must lie somewhere under container, or the climb
                    // passes the root.
                    for(ancestor = currentRow; ancestor.getParent() != container; ancestor = (JetRptObject)ancestor.getParent()) {}
                    childIndex = ancestor.getIndexInChildren();
                } else
                {
                    childIndex = currentRow.getIndexInChildren();
                }
            }
        }
        JetRptTableRowObject addedRow = (JetRptTableRowObject)basicComponentLogic.add(container, newRow, childIndex);
        Tabular tabular = table.getTabular();
        if(tabular != null)
            getColumnIndex(tabular, rowIndex, before);
        else
            getChangeByBL(table);
        getInstName(table, null);
        addHeaderInfo(table, getIndexInChildren(table, table.getRowIndex(addedRow)));
        getOperatorByName(table);
        return addedRow;
    }

    /**
     * Unlike getChangeByObjectName, this switches to the parent of the row at insertIndex, so the
     * new row becomes that row's sibling. The tabular and layout are left for the caller.
     */
    private JetRptTableRowObject getChildren(JetRptNewTable table, JetContainable container, int rowIndex, int rowType, boolean before, int rowHeight)
    {
        int insertIndex;
        // -1 appends after the last row
        if(rowIndex == -1)
            insertIndex = table.getRowNum();
        else
            insertIndex = before ? rowIndex : rowIndex + 1;
        JetRptTableRowObject newRow = getGroupByFld(rowType, getColNum((JetRptObject)container, rowType));
        newRow.setEditable();
        getHeaders(newRow.height, String.valueOf(rowHeight), false);
        Vector rows = getGroupType((JetRptObject)container);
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

    /**
     * Returns the first direct child that is a table group, or null.
     */
    private JetRptTableGroup getAllRows(JetContainable container)
    {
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
        Vector rows = new Vector();
        JetRptTableGroup group = getAllRows(container);
        if(group != null)
            rows = getGroupType(group);
        else
            rows.addAll(getGridCellNum((JetRptObject)container));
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

    /**
     * With includeNested false, only rows whose parent is the container itself are kept.
     */
    private Vector getBLName(JetContainable container, Class type, boolean includeNested)
    {
        Vector rows = getGroupType((JetRptObject)container);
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

    /**
     * Returns the rightmost column covered by any cell, counting spans. For example, a cell at x 2
     * spanning 3 columns covers up to 4. Returns -1 for an empty vector.
     */
    private int getBindDataContainer(Vector cells)
    {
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

}
