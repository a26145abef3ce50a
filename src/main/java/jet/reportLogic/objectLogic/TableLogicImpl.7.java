package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Vector;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.JetRptSystemField;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColGroup;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

    private void getMessage(JetRptTableCell childCell, float multiNum) {
        Vector childs = childCell.getChildren();
        for (int i = 0; i < childs.size(); i++) {
            JetRptObject child = (JetRptObject) childs.elementAt(i);

            if (child instanceof JetRptParagraph) {
                Vector vec = addChild((JetRptParagraph) child);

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

    /**
     * x is scaled and truncated: 30 * 1.5 gives "45". A non-positive width is replaced by the
     * cell's width instead of being scaled.
     */
    private void getMinX(JetRptTableCell childCell, JRObjectTemplate object, float multiNum) {
        getHeaders(object.x, String.valueOf((int) (object.x.getUnit() * multiNum)), true);

        if (object.width.getUnit() <= 0) {
            getHeaders(object.width, String.valueOf(childCell.width.getUnit()), true);
        } else {
            getHeaders(object.width, String.valueOf((int) (object.width.getUnit() * multiNum)), true);
        }
    }

    private void getMinY(JetRptTableCell childCell, float multiNum) {
        Vector childs = childCell.getChildren();
        for (int i = 0; i < childs.size(); i++) {
            JetRptObject child = (JetRptObject) childs.elementAt(i);

            if (child instanceof JetRptParagraph) {
                Vector vec = addChild((JetRptParagraph) child);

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

    /**
     * y is scaled and truncated. A non-positive height is replaced by the cell's height instead of
     * being scaled.
     */
    private void getModeRendererLogic(JetRptTableCell childCell, JRObjectTemplate object, float multiNum) {
        getHeaders(object.y, String.valueOf((int) (object.y.getUnit() * multiNum)), true);

        if (object.height.getUnit() <= 0) {
            getHeaders(object.height, String.valueOf(childCell.height.getUnit()), true);
        } else {
            getHeaders(object.height, String.valueOf((int) (object.height.getUnit() * multiNum)), true);
        }
    }

    private void getMore(JetRptNewTable table, JetRptTableCell cell, boolean adjustInner) {
        int yIndex = cell.getYIndex();
        int rowNum = cell.getRowNum();
        int oHeight = 0;

        for (int i = 0; i < rowNum; i++) {
            oHeight += table.getRowHeight(i + yIndex).getUnit();
        }

        // The cell height is read before it is replaced by the row sum, so the ratio compares new
        // to old.
        int nHeight = cell.height.getUnit();

        getHeaders(cell.height, String.valueOf(oHeight), true);

        if (adjustInner) {
            float multiNum = 1;
            // A zero old height keeps the scale at 1 instead of dividing by zero. For example,
            // rows of 20 and 30 give 50, and an old height of 40 gives multiNum 1.25.
            if (nHeight != 0) {
                multiNum = (float) getName(oHeight, cell) / getName(nHeight, cell);
            }

            // Horizontal tables scale the children's x and width. Other tables scale y and height.
            if (table.horizontal.get()) {
                getMessage(cell, multiNum);
            } else {
                getMinY(cell, multiNum);
            }
        }
    }

    /**
     * Returns pos unchanged; cell is not used.
     */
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
        // Not forward moves right by distance; forward moves left.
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
        // With no grid columns, start and end stay -1, so any non-negative destPos returns the
        // table unchanged.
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
            // From here, sourcePos holds the destination column's index, which is the insert
            // position.
            sourcePos = table.getColumnIndex(dest);
            Vector vec = getIndentSize(sourceColumn);
            int nextPos = sourcePos;
            if (!isForward) {
                // Moving right, the neighbour is the column after dest. At the table's end, dest
                // itself is used.
                nextPos = sourcePos + 1;
            }
            if (nextPos == columnNum) {
                getTableCells(dest);
            } else {
                getTableCells(table.getColumn(nextPos));
            }
            // getIndentSize must return at least one cell for the source column, or elementAt(0)
            // throws.
            JetRptTableCell tempCell = (JetRptTableCell) vec.elementAt(0);
            Vector oObject = getObject(table, tempCell);
            // The original sourceIndex argument is passed here, not the recomputed position.
            Vector nObject = getObjectType(table, tempCell, sourceIndex, destPos);
            if (!getObjsInCell(oObject, nObject)) {
                return table;
                //if any problem occurs then return directly
            }
            getBreakFieldName(table, sourceIndex, sourcePos);

            basicComponentLogic.add(colGroup, basicComponentLogic.remove(sourceColumn), sourcePos, false);
            Tabular tabular = table.getTabular();
            if (tabular != null) {
                IntVector idList1 = new IntVector();
                JetRptTableCell cell;
                // Cell ids are taken from the lists built before the column was moved.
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
                getInstName(table, null);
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
            Vector vec = getIndentSize(table.getTableColumn(i));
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
            // Moving right, the range starts just past the source's span. For example, sI 1,
            // colNum 2, dI 5 gives columns 3..5. Moving left, sI 5 and dI 2 gives 2..4 after the
            // swap.
            start = sourceIndex + colNum;
        }
        end = destIndex;
        if (start > end) {
            int tmp = start;
            start = end;
            end = tmp;
        }
        for (int i = start; i <= end; i++) {
            Vector vec = getIndentSize(table.getTableColumn(i));
            for (int j = 0; j < vec.size(); j++) {
                cell = (JetRptTableCell) vec.elementAt(j);
                // A cell spanning several columns is listed under each of them, so it is added
                // once. It is kept only if it lies wholly inside start..end.
                if (!result.contains(cell)) {
                    if ((cell.getXIndex() >= start) && (cell.getXIndex() + cell.getColNum() <= end + 1)) {
                        result.addElement(vec.elementAt(j));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Both groups must start in the same rows and have the same number of rows, and each group
     * must cover the same column count in every row it starts in. Otherwise the move is refused
     * before the column group is changed.
     */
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

    /**
     * Maps each start row (yIndex) to the total colNum of the cells starting there. For example,
     * two cells in row 0 spanning 1 and 2 columns give {0: 3}.
     */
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

    /**
     * True when every row total equals the first one. An empty table also gives true.
     */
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
        getHeaders(column.colWidth, String.valueOf(columnWidth), true);
        // Unlike getOperator, this uses getInlinePanels, and children are adjusted only when
        // adjustInner is set.
        Vector cell = getInlinePanels(column);
        for (int i = 0; i < cell.size(); i++) {
            getMarks(table, (JetRptTableCell) cell.elementAt(i), adjustInner); //modify its children (which's head is in the column)
        }
        getOrderForString(table); //modify the total width of the table
        return table;
    }

    private JetRptNewTable getOperator(JetRptNewTable table, int colIndex, int newWidth) {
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
        getHeaders(column.colWidth, String.valueOf(newWidth), true);
        // This always adjusts children, and it takes the cells from getIndentSize.
        Vector cell = getIndentSize(column);
        for (int i = 0; i < cell.size(); i++) {
            getMarks(table, (JetRptTableCell) cell.elementAt(i), true); //modify its children (which's head is in the column)
        }
        getOrderForString(table); //modify the total width of the table
        return table;
    }

    public int getTableRowHeight(JetRptNewTable table, int rowIndex) {
        // An out-of-range rowIndex throws ArrayIndexOutOfBoundsException from elementAt.
        JetRptTableRowObject row = (JetRptTableRowObject) getGroupType(table).elementAt(rowIndex);
        return row.height.getUnit();
    }

    private void getOperatorByName(JetRptNewTable table) {
        int rowNum = table.getRowNum();

        int oHeight = 0;

        for (int i = 0; i < rowNum; i++) {
            oHeight += table.getRowHeight(i).getUnit();
        }

        // Sums the row heights and adds the table borders at indices 0 and 1.
        getHeaders(table.height, String.valueOf(oHeight + getTableBorderWidth(table, 0) +
                getTableBorderWidth(table, 1)), false);
    }

    private void getOrderForString(JetRptNewTable table) {
        int colNum = table.getColumNum();

        int oWidth = 0;

        for (int i = 0; i < colNum; i++) {
            oWidth += table.getColumWidth(i).getUnit();
        }

        // Sums the column widths and adds the borders at indices 2 and 3. For example, 100 + 150
        // with borders of 1 and 1 gives 252.
        getHeaders(table.width, String.valueOf(oWidth + getTableBorderWidth(table, 2) +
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

        Vector sCell = getIndentSize(ftcSource);
        Vector dCell = getIndentSize(ftcDest);

        // Each column needs at least one cell, and its cells must pass getOtherName.
        if (sCell.size() < 1 || !getOtherName(sCell, table.getRowNum())) {
            return table;
        }

        if (dCell.size() < 1 || !getOtherName(dCell, table.getRowNum())) {
            return table;
        }

        int sPos = source;
        int dPos = dest;
        JetRptObject temp = null;
        // temp is the column right after the lower of the two positions, taken before the reorder.
        if (sPos > dPos) {
            temp = table.getColumn(dPos + 1);
        } else {
            temp = table.getColumn(sPos + 1);
        }
        JetRptTableColGroup colGroup = tableGrid.getTableColGroup();
        // Both group indices are read before either removal. dest is placed into the source's
        // slot, then source into the dest's slot.
        int sourceColIndex = colGroup.getColIndex(ftcSource);
        int destColIndex = colGroup.getColIndex(ftcDest);

        basicComponentLogic.add(colGroup, basicComponentLogic.remove(ftcDest), sourceColIndex, false);
        basicComponentLogic.add(colGroup, basicComponentLogic.remove(ftcSource), destColIndex, false);
        getBusinessLogic(table, source, dest);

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
            // The two tabular moves run in an order that depends on the direction of the pivot.
            if (sPos > dPos) {
                tabular.moveColumnGroup(dest1, source1);
                tabular.moveColumnGroup(source1, temp1);
            } else {
                tabular.moveColumnGroup(source1, dest1);
                tabular.moveColumnGroup(dest1, temp1);
            }
            getInstName(table, null);
        }
        return table;
    }

    /**
     * Two rules must hold: the row spans of all cells must add up to the table's row count, and
     * every start row must cover the same column total. For example, with rowNum 3, cells spanning
     * 1 and 2 rows pass the first rule.
     */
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
        // Unlike hideColumn, this has no null check, so an index with no column throws
        // NullPointerException.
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
        getHeaders(column.hide, "true", true);
    }

    public void showColumn(JetRptNewTable table, int columnIndex) {
        JetRptTableGrid tableGrid = table.getTableGrid();

        JetRptTableColumn column = tableGrid.getTableColumn(columnIndex);
        if (column == null) {
            JRLog.trace(6, "showColumn...Wrong Coloumn Index" + columnIndex);
            return;
        }
        //mark the specified column shown
        getHeaders(column.hide, "false", true);
    }

    public void hideColumns(JetRptNewTable table, int[] columnIndexList) {
        JetRptTableColumn column;
        for (int i = 0; i < columnIndexList.length; i++) {
            column = table.getTableColumn(columnIndexList[i]);
            // An invalid index is logged and skipped; the remaining indices are still processed.
            if (column == null) {
                JRLog.trace(6, "hideColumns...Wrong Coloumn Index at " + i + ":" + columnIndexList[i]);
                continue;
            }
            //mark the specified column hidden
            getHeaders(column.hide, "true", true);
        }
    }

    public void showColumns(JetRptNewTable table, int[] columnIndexList) {
        JetRptTableColumn column;
        for (int i = 0; i < columnIndexList.length; i++) {
            column = table.getTableColumn(columnIndexList[i]);
            // An invalid index is logged and skipped; the remaining indices are still processed.
            if (column == null) {
                JRLog.trace(6, "showColumns...Wrong Coloumn Index at " + i + ":" + columnIndexList[i]);
                continue;
            }
            //mark the specified column shown
            getHeaders(column.hide, "false", true);
        }
    }

    public int merge(Vector cellList) {
        // An empty list returns -1.
        if (cellList.size() < 1) {
            return -1;
        }
        JetRptTableCell cell = (JetRptTableCell) cellList.elementAt(0);
        JetRptNewTable table = getTable(cell);
        JetRptObject parent = (JetRptObject) cell.getParent();

        // check the cells to see if the cells of the list can be merged.
        IntVector idxCells = new IntVector();
        int idxFirstCell = -1;
        // Collects each distinct column index the cells cover, plus the lowest one. For example, a
        // cell at x 3 spanning 2 and a cell at x 1 spanning 1 give {3, 4, 1}, with idxFirstCell 1.
        // Any cell whose parent differs from the first cell's makes the merge return -1.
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

        int tCellID = getParagraphLogic(table, cellList); //engine modification is completed here

        Tabular tabular = table.getTabular();
        // This line dereferences tabular with no null check, so merge needs the table to have a
        // tabular.
        if (tabular.getColumnNum() < table.getColumNum()) { //extra cells exist
            //widen the first merged column by the widths of the removed columns
            int newWidth = ((JetRptTableColumn) table.getColumn(idxFirstCell)).colWidth.getUnit();
            // Counting down means a removed column never shifts the index of a lower column still
            // to be visited. The removed columns are taken as the idxCells.size()-1 columns
            // directly right of idxFirstCell. For example, widths 100, 40 and 60 give a first
            // column of 200.
            for (int i = idxCells.size() - 1; i > 0; i--) {
                JetRptTableColumn cc = (JetRptTableColumn) table.getColumn(idxFirstCell + i);
                newWidth += cc.colWidth.getUnit();
                basicComponentLogic.remove(cc);
            }
            setColumnWidth(table, idxFirstCell, newWidth, false);
        }

        return tCellID;
    }

    private int getParagraphLogic(JetRptNewTable table, Vector cellList) {
        int result = -1;
        if (cellList.size() < 1) {
            return result;
        }
        Tabular tabular = table.getTabular();
        if (tabular != null) {
            IntVector cellIDList = new IntVector();
            JetRptTableCell cell;
            // Children of all merged cells are gathered in list order and keyed by the id
            // tabular.merge returns.
            Vector cellContent = new Vector();
            for (int i = 0; i < cellList.size(); i++) {
                cell = (JetRptTableCell) cellList.elementAt(i);
                cellIDList.addElement(cell.getId());
                cellContent.addAll(cell.getChildren());
            }
            result = tabular.merge(cellIDList);

            IntKeyHashtable hash = new IntKeyHashtable();
            hash.put(result, cellContent);

            getInstName(table, hash);
        }

        return result;
    }

    public JetRptNewTable unMerge(JetRptTableCell cell) {
        JetRptNewTable table = getTable(cell);
        getParameterNameForSelectN(table, cell);
        return table;
    }

    private int[] getParameterNameForSelectN(JetRptNewTable table, JetRptTableCell cell) {
        // A cell covering one grid cell or fewer is left alone and gives null.
        if (cell.getGridCellNum() <= 1) {
            return null; //1 cell
        }
        Tabular tabular = table.getTabular();
        int[] result = null;
        if (tabular != null) {
            // The cell is split into its row count by its column count.
            result = tabular.split(cell.getId(), cell.getRowNum(), cell.getColNum());

            getInstName(table, null);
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

        // A non-empty columnName takes its mapping name from the data set. Otherwise the drilled
        // field name is the pattern.
        if (columnName != null && !columnName.equals("")) {
            pattern = dataSet.getRefMappingName(columnName);
        }
        String newPattern = ObjectLogicFactory.getDataSetLogic().getDefaultFormat(dataSet, pattern, null);
        // With no system field, the computed format is not applied.
        if (field != null) {
            field.format.set(newPattern);
        }
        table = getTable(group);
        return table;
    }
}
