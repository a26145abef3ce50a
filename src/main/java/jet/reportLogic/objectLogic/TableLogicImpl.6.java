package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGrid;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import jet.reportset.DataSet;
import jet.rptservice.util.ReportTools;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.TreeIterater;

class TableLogicImpl extends DataContainerLogicImpl implements TableLogic {

	/**
	 * Moves the rows in children into current. Group headers go to the front, group footers go to
	 * position end, and anything that is neither a detail row nor a group is appended. Walking
	 * backward and inserting each header at 0 keeps the headers in their original order.
	 */
	private void getFilter(JetContainable current, Vector children) {
		if (current == null) return;
		Vector tmp = current.getChildren();
		int start = 0;
		int end = tmp.size();
		for (int i = children.size() - 1; i >= 0; i--) {
			JetRptObject object = (JetRptObject) children.elementAt(i);
			if (object instanceof JetRptTableGroupHeader) {
				getFooterInfo((JetRptTableRowObject) object, current, start, true);
				// end starts at the child count current had before any move. Each header inserted
				// at the front pushes the footer position one further.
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

	/**
	 * Returns the group's children that are neither detail rows nor nested groups, in child order.
	 * An empty vector is returned for a null owner.
	 */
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
		// Only when isHeader is set is the group's first header row passed to
		// changeInlinePanelStatus. A group without headers is left as is.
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
		// getGroupByFld). With a footer present it is inserted at the last footer's row index;
		// otherwise it is made through getCurKey. The list is then read again so the new row gets
		// grouped.
		Vector cells = getGridCellNum(region);
		if (cells.size() == 0) {
			JetRptNewTable table = getTable(region);
			JetRptTableRowObject curRow = getFunction(region);
			if (curRow == null)
				curRow = getCurKey(region, 2, getColNum(null, 2),
						table.getDefaultRowHeight());
			else {
				int index = getGroupType(table).indexOf(curRow);
				insertRow(table, index, 2, true);
			}
			cells = getGridCellNum(region);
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
		// Scanned from the end, so the last footer is the one returned.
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
	private Vector getGridCellNum(JetRptObject comp) {
		Vector cells = new Vector();
		Vector components = comp.getChildren();
		// Depth first, so the rows of a nested group appear where that group sits.
		for (int i = 0; i < components.size(); i++) {
			JetRptObject object = (JetRptObject) components.elementAt(i);
			if (object instanceof JetRptTableDetail)
				cells.add(object);
			else if (object instanceof JetRptTableGroup) {
				cells.addAll(getGridCellNum((JetRptTableGroup) object));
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
		JetRptTableGroup group = copyProperties();
		group.groupBy.set(field);

		group.blColumnName.set(subField);
		JetRptTableDetail cell = (JetRptTableDetail) cells.elementAt(0);
		JetContainable parent = cell.getParent();
		// The first detail row's position is read before any row is moved, and the group is later
		// put at that position in that row's parent. Rows are appended (-1), so they keep their
		// collected order.
		int index = getComponentCurrentRenderer(cell);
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
		// Lifts the group's other content into its parent after the group, then detaches the
		// group. Its header and footer rows are taken out of the table grid and put back into the
		// detached group, so the returned group still holds them.
		group.setSpecialFunction(null);
		JetContainable parent = group.getParent();
		int index = parent.getChildren().indexOf(group);
		Vector children = group.getChildren();

		int offset = 0;
		Vector headers = new Vector();
		// Backward loop, because each removal shrinks children.
		for (int i = children.size() - 1; i >= 0; i--) {
			JetRptObject object = (JetRptObject) children.elementAt(i);
			if (object instanceof JetRptTableGroupHeader || object instanceof JetRptTableGroupFooter) {
				headers.add(getHeaderInfo(getTable(object), (JetRptTableRowObject) object));
			} else {
				// offset counts the objects already moved, so each one goes one slot further after
				// the group.
				basicComponentLogic.add(parent, basicComponentLogic.remove(object), index + offset + 1, false);
				offset++;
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
	private JetRptTableRowObject getGroupByFld(int rowType, String label) {
		// Row type codes: 0 table header, 1 table footer, 2 detail, 3 group header, 4 group
		// footer. Any other code gives null.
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
		// In the table itself the row takes the grid's position, so it lands just before the grid.
		// An owner that is neither the table nor a group leaves the row unadded, but the row is
		// still returned.
		if (owner.equals(table)) {
			JetRptTableGrid grid = table.getTableGrid();
			basicComponentLogic.add(table, curRow, getComponentCurrentRenderer(grid));
			getGroupName(table, curRow);
		} else if (owner instanceof JetRptTableGroup) {
			basicComponentLogic.add((JetContainable) owner, curRow);
			JetRptObject row = getGroupFieldName(owner);
			// With no row after the group, the grid is set up as for an empty group; otherwise
			// getColumnWidth handles the new row.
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
		// Walks forward through the following siblings, passing over those without rows. It stops
		// at the first row found, at a grid, or at the end of the siblings.
		JetRptObject owner2 = getGroupFilterInfos(owner);
		if (owner2 == null) return null;
		Vector rows = getGroupType(owner2);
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
		// A Tabular is created only when none exists and the table has at least one row and one
		// column. A table with zero rows or columns and no Tabular keeps none.
		if (grid == null && rowNum > 0 && columNum > 0) { // fill empty group
			table.createTabular(rowNum, columNum);
		} else if (grid != null) {
			getColumnIndex(grid, -1, false);
		}
		getInstName(table, null);
		return table;
	}

	/**
	 * @return a vector containing all row objects under the given object,
	 *         skipping positioned inline group headers
	 * @param parent
	 *            the object to search
	 */
	private Vector getGroupType(JetRptObject parent) {
		Vector rows = new Vector();
		if (parent == null) return rows;
		// Cells and grids are not entered. Inline group headers with a reference column
		// (getRefXIndex not -1) are left out, so positions in this list are what rowIndex means in
		// removeRow and setRowHeight.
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
		// rowIndex must be below the size of getGroupType(table), since elementAt throws
		// otherwise.
		if (table.getRowNum() == 1) { // has only one row
			return table;
		}
		JetRptTableRowObject row = (JetRptTableRowObject) getGroupType(table).elementAt(rowIndex);
		getHeaderInfo(table, row);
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
	private JetRptTableRowObject getHeaderInfo(JetRptNewTable table, JetRptTableRowObject row) {
		// The grid row is deleted by index while the row is still in the table, because
		// getRowIndex needs it there. Only then is the row removed and the cells rebuilt.
		if (row.isInline()) return removeInlinePanel(row);
		getHeaderInfos(table, table.getRowIndex(row));
		row = (JetRptTableRowObject) basicComponentLogic.remove(row);
		
		getInstName(table, null);
		getOperatorByName(table);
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
	private void getHeaderInfos(JetRptNewTable table, int rowIndex) {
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
		JetRptTableRowObject curRow = (JetRptTableRowObject) getGroupType(table).elementAt(rowIndex);
		if (curRow == null) {
			JRLog.trace(3, 3215013, new Object[] { "Set row height: ", " table=" + table.getInstName(),
					" rowIndex=" + rowIndex, " height=" + height });
			return table;
		}
		getHeaders(curRow.height, String.valueOf(height), true);
		// An inline row has no spanning cells, so only its height property changes.
		Vector amounts = getInspValue(curRow);
		for (int i = 0; amounts != null && i < amounts.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) amounts.elementAt(i);
			getMore(table, cell, isBefore);
		}
		getOperatorByName(table);
		return table;
	}

	/** Set the property value and, if asked, pass the change to the view logic. */
	private void getHeaders(JetProperty prop, String value, boolean updateGraph) {
		String oldValue = null;
		// For a JetReference the old value stays null, so the view logic gets no previous value
		// for it.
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
	private JetRptNewTable getHeight(JetRptNewTable table, int rowIndex, int height) {
		JetRptTableRowObject curRow = (JetRptTableRowObject) getGroupType(table).elementAt(rowIndex);
		if (curRow == null) {
			JRLog.trace(3, 3215013, new Object[] { "Set row height: ", " table=" + table.getInstName(),
					" rowIndex=" + rowIndex, " height=" + height });
			return table;
		}
		return getId(table, curRow, height);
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
		getHeaders(curRow.height, String.valueOf(height), true);
		Vector cells = booleanValue(curRow);
		for (int i = 0; cells != null && i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			getMore(table, cell, false);
		}
		getOperatorByName(table);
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
	private JetRptNewTable getId(JetRptNewTable table, JetRptTableRowObject curRow, int height) {
		getHeaders(curRow.height, String.valueOf(height), true);
		Vector cells = booleanValue(curRow);
		for (int i = 0; cells != null && i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			// Same as getIExpression, except that getMore is passed true for each cell.
			getMore(table, cell, true);
		}
		getOperatorByName(table);
		return table;
	}

	/**
	 * @return the table the given object belongs to
	 */
	public JetRptNewTable getTable(JetRptObject obj) {
		if (obj instanceof JetRptNewTable) return (JetRptNewTable) obj;
		// Walks up the parent chain; null when obj is not inside a table.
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
		// A table keeps at least one column. The grid column is deleted before the column object
		// is removed, while getColumnIndex can still find the column.
		if (table.getColumNum() == 1) { // has only one column
			return table;
		}
		JetRptTableColumn column = table.getTableColumn(colIndex);
		if (table.getTabular() != null)
			table.getTabular().deleteGridColumn(table.getColumnIndex(column));
		basicComponentLogic.remove(column);
		getInstName(table, null);
		getOrderForString(table);
		return table;
	}

	/**
	 * Return the cells in the specified column.
	 * 
	 * @param column
	 * @return a Vector with all the cells in the given column
	 */
	private Vector getIndentSize(JetRptTableColumn column) {
		Vector indentSize = new Vector();
		JetRptNewTable table = getTable(column);
		int colIndex = table.getColumnIndex(column);
		Vector cells = table.getTableCells().elements();
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			// Only cells that start at this column count; getInlinePanels also returns the cells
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
	private Vector getIndexInChildren(JetRptNewTable table, int rowIndex) {
		Vector indexInChildren = new Vector();
		Vector cells = table.getTableCells().elements();
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			// Only cells whose top row is rowIndex count, not cells spanning into it.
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
	private Vector getInlinePanels(JetRptTableColumn column) {
		Vector inlinePanels = new Vector();
		JetRptNewTable table = getTable(column);
		int colIndex = table.getColumnIndex(column);
		Vector cells = table.getTableCells().elements();
		for (int i = 0; i < cells.size(); i++) {
			JetRptTableCell cell = (JetRptTableCell) cells.elementAt(i);
			// Example: a cell at x index 2 with colNum 3 covers columns 2, 3 and 4.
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
			// Example: a cell at y index 1 with rowNum 2 is returned for rows 1 and 2.
			if (rowIndex >= j && rowIndex < j + rowNum)
				axis.add(cell);
		}
		return axis;
	}

	/**
	 * Initialize cells based on Tabular.
	 */
	private void getInstName(JetRptNewTable table, IntKeyHashtable hierachies) {
		// Rebuilds the cell objects from the Tabular layout. Each id in the row groups gets a
		// cell: a new one is created, or an existing one is moved and given the layout's position
		// and span. Cells whose id is no longer in the layout are removed. Nothing happens when
		// the table has no Tabular.
		if (table.getTabular() == null) return;
		Tabular grid = table.getTabular();
		ArrayList rowGroup = grid.getRowGroup();
		IntVector ids = new IntVector();
		for (int i = 0; i < rowGroup.size(); i++) {
			IntVector groups = (IntVector) rowGroup.get(i);
			// Holds the next insert position for each parent row. It is reset for every row group,
			// so the cells of one row group go to the front of their parent in layout order.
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
					// When the column lookup gives a row object, the owner is chosen between that
					// row and the row at rowIndex. Otherwise the row at rowIndex owns the cell.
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
					// Only cells placed under a group header keep the alignment properties.
					if (!(parent instanceof JetRptTableGroupHeader))
					{
						cell.removePropertyFromGroup("Others", "VerticalAlignment");
						cell.removePropertyFromGroup("Others", "HorizontalAlignment");
					}
					positions.put(parent, new Integer(++index)); // put next one index directly
					getChangeByFmtt(cell);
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
					// hierachies maps a cell id to the objects that belong in it. Objects not yet
					// in the cell are moved in. A template wider than the cell is shrunk to the
					// cell's height on a horizontal table, or to the cell's width otherwise.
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
											getHeaders(((JRObjectTemplate) child).width,
													String.valueOf(cell.height.getUnit()), true);
										else if (!table.horizontal.get()
												&& ((JRObjectTemplate) child).width.getUnit() > cell.width.getUnit())
											getHeaders(((JRObjectTemplate) child).width,
													String.valueOf(cell.width.getUnit()), true);
									}
								}
							}
						}
					}
				}
				getMarks(table, cell, false);
				getMore(table, cell, false);
			}
		}
		// Backward loop, so removing a cell does not shift the cells still to be visited.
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
		// A row placed directly in the table owns the cell. Within the same group, a group footer
		// at rowIndex wins; otherwise the row that comes first in getAllRows wins. Across
		// containers, first is kept when the container of the row at rowIndex has no more rows
		// than first's container.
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
		Vector rows = getGroupType((JetRptObject) rownobj);
		Vector rows2 = getGroupType((JetRptObject) container);
		if (rows.size() <= rows2.size()) return first;
		return second;
	}

	/**
	 * Recompute the width of the given cell from the widths of the columns it
	 * spans, and optionally rescale its contained objects.
	 */
	private void getMarks(JetRptNewTable table, JetRptTableCell cell, boolean isChildrenKept) {
		int colIndex = cell.getXIndex();
		int colNum = cell.getColNum();
		int width = 0;
		// Example: colIndex 1, colNum 2 and column widths 40 and 60 give a cell width of 100.
		for (int i = 0; i < colNum; i++) {
			width += table.getColumWidth(i + colIndex).getUnit();
		}
		int oldWidth = cell.width.getUnit();
		getHeaders(cell.width, String.valueOf(width), true);
		if (isChildrenKept) {
			// get the ratio of the width increased
			float ratio = 1.0f;
			// With an old width of zero the ratio stays 1.0, which avoids a division by zero.
			if (oldWidth != 0) {
				ratio = (float) getNameByID(width, cell) / getNameByID(oldWidth, cell);
			}

			if (table.horizontal.get()) // horizontal table: rescale by height
				getMinY(cell, ratio);
			else
				getMessage(cell, ratio);
		}
	}
}
