package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.tabular.JetRptColumnGroup;
import jet.report.tabular.JetRptRowGroup;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.rptengine.fakeObj.FakeRecord;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.RuntimeGridCell;
import jet.rptengine.layoutManager.RuntimeTabular;
import jet.rptengine.layoutManager.RuntimeTabularCell;
import jet.rptengine.layoutManager.TabularManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

/**
 * This class is responsible for layout Tabular.
 *
 */
public class TabularCreator extends ContainerCreator
{

	long traceStart = -1;
	long traceEnd = -1;
	/**
	 * The result of this creator. This will be a DSTabular object, which is
	 * added to the parent's result as part of the layout process.
	 */
	private DSTabular tabularResult = null;

	/**
	 * It's a helper class that provides functions for Tabular layout process.
	 */
	private RuntimeTabular runtimeTabular;
	/**
	 * A hash table to keep those results for those cells that haven't been
	 * added to tabularResult yet, but has done executing.
	 */
	private IntKeyHashtable pendingResults = new IntKeyHashtable();
	/**
	 * A vector keeps all tabularCell's ids which is pending.(It has done
	 * executing.)
	 */
	private IntVector pendingKeys = new IntVector();
	/**
	 * A hash table to keep the cells that need to be repeated.
	 */
	private IntKeyHashtable repeatCells = new IntKeyHashtable();
	/**
	 * It contains all ids of cells need to repeat.
	 */
	private IntVector repeatCellIds = new IntVector();
	/**
	 * This indicates whether the Tabular's width is automactically adjust
	 * according to it's children.
	 */
	boolean horizontalAutoSize = false;
	/**
	 * This indicates whether the Tabular's height is automactically adjust
	 * according to it's children.
	 */
	boolean verticalAutoSize = false;
	/**
	 * This indicated whether the Tabular is vertical.
	 */
	boolean vertical = true;
	/**
	 * Tabular's vertical borderSpacing.
	 */
	private int vSpacing = 0;
	/**
	 * Tabular's horizontal borderSpacing.
	 */
	private int hSpacing = 0;
	//Copies of the spacings taken in reInit().
	private int savedHSpacing = 0;
	private int savedVSpacing = 0;
	/**
	 * It contains the start column for the next loop.
	 */
	int resumeCol = 0;
	/**
	 * It contains the start row for the next loop.
	 */
	int resumeRow = 0;
	/**
	 * The end No. of the row
	 */
	int lastRow = 0;
	/**
	 * The end No. of the column.
	 */
	int lastCol = 0;
	/**
	 * A Array that contains all the RptTabularCell objects contained in current
	 * Tabular object.
	 */
	JetRptTabularCell[] tabularCells = null;
	/**
	 * The row groups (vertical) or column groups of the Tabular.
	 */
	Vector groups = null;
	TabularManager tabularManager;
	boolean layoutDone = false;
	int dsIndex = 0;
	JetRptTabular tabular;
	IntKeyHashtable cellMap = new IntKeyHashtable();
	int pageWidth = 0;
	int pageHeight = 0;
	/**
	 * A hashtable that keeps track of all AbstractCreator instances default by
	 * cells' id.
	 */
	IntKeyHashtable creatorsByCell = new IntKeyHashtable();
	/**
	 * the record that works for current Tabular.
	 */
	public JRecord record;
	boolean cellIndexGenerated = true;
	//DHTML
	String recId = "";//id of JRRecord
	//DHTML
	/**
	 * Indicates whether Tabular is in LogicPage model: the cell's height/width
	 * is auto calculated by the size of content.
	 */
	private boolean logicPage = false;
	/**
	 * It is the flag for indicating that current this layout process is not
	 * completed yet(some cells are computing and waiting for their child
	 * results. eg:subTabular).
	 */
	private boolean waitingForChild = false;
	/**
	 * Set when the layout loop stopped at a page break.
	 */
	private boolean retryLayout = false;
	/**
	 * A flag to indicate whether this is the first layout pass.(It will be
	 * true when initially layout cells)
	 */
	private boolean firstPass = true;
	/**
	 * This flag indicates Rows have been renewed in this layout process.
	 */
	private boolean rowsChanged = false;
	/**
	 * store tabularResult's x.
	 */
	private int savedX = -1;
	/**
	 * store tabularResult's y.
	 */
	private int savedY = -1;

	public JRecord parentRecord;
	
    private boolean childrenComplete = true;
	public TabularCreator(JetRptTabular tabular, ExecuteEnv env)
	{
		this.tabular = tabular;
		this.env = env;
	}

	/**
	 * The order of these steps matters. initCells creates runtimeTabular, which the TabularManager
	 * needs. layoutManager has to be assigned before initData, which sets the group tree and
	 * record on it. parentRecord is read from the caller's manager before initData.
	 */
	public void init(LayoutManager manager) throws JRScheduleException,JRStopEngineException
	{
		// Print for trace
		if (JRLog.isTrace(5))
		{
			traceStart = System.currentTimeMillis();
		}
		// The creator starts in state 3. Later, doLayout sets state 0 or 2 once the tabular is
		// finished.
		stateCode = 3;

		creatorsByCell.clear();
		resumeRow = 0;
		resumeCol = 0;
		tabularCells = tabular.getTabularCells();
		// In logic page mode, cell sizes follow their content, so both auto sizes are forced on
		// and the designed flags are ignored.
		logicPage = env.isLogicPage();
		if (logicPage)
		{
			// If in LogicPage model, it's HorizontalAutoSize and
			// VerticalAutoSize both should be true.
			horizontalAutoSize = true;
			verticalAutoSize = true;
		}
		else
		{
			horizontalAutoSize = ((Boolean) tabular.getPropertyByName("HorizontalAutoSize").getObject()).booleanValue();
			verticalAutoSize = ((Boolean) tabular.getPropertyByName("VerticalAutoSize").getObject()).booleanValue();
		}
		// The border spacing array holds the vertical spacing at index 0 and the horizontal
		// spacing at index 1.
		vSpacing = tabular.getBorderSpacing()[0];
		hSpacing = tabular.getBorderSpacing()[1];
		// vertical unless the Tabular is marked as horizontal
		vertical = !((Boolean) tabular.getPropertyByName("Horizontal").getObject()).booleanValue();
		if (vertical)
		{
			groups = tabular.getRowGroups();
		}
		else
		{
			groups = tabular.getColumnGroups();
		}
		initCells();
		tabularManager = new TabularManager();
		tabularManager.setExecuteEnv(env);
		// Give the reference of runtimeTabular to the tabularManager for the
		// layout process
		tabularManager.setRuntimeTabular(runtimeTabular);
		// Let TabularManager to manage the layout process for Tabular
		this.layoutManager = tabularManager;
		parentRecord = manager.getCurrentRecord();
		initData(manager);
		
		env.createTOCNode(manager,layoutManager,tabular);
		// Print for trace
		if (JRLog.isTrace(6))
		{
			traceEnd = System.currentTimeMillis();
			JRLog.trace(6, 5300023, String.valueOf(traceEnd - traceStart));
		}
	}

	public void initData(LayoutManager manager) throws JRScheduleException,JRStopEngineException
	{
		// When the tabular inherits its parent's data set, the DHTML record registration and the
		// formula calculation below are skipped. The group tree and record are still set.
		boolean inheritFromParent = ReportTools.getDataContainerLogic(tabular).isInheritDataSet(tabular);
		// The engine's current group is saved before it is switched to the tabular's group. The
		// engine stays on tabularGroup after this method returns, and exitGroup restores
		// savedGroup.
		savedGroup = env.engine.getCurrentGroup();
		tabularGroup = env.getGroupTree(tabular, false, null, manager);
		if(tabularGroup!=null)
		{
			env.engine.setCurrentGroup(tabularGroup);
			// set GroupTree to LayoutManager
			layoutManager.setGroupTree(tabularGroup);
		}
		record = env.getRecord(manager, tabular);
		layoutManager.setCurrentRecord(record);
		if (!inheritFromParent)
		{
			if (record != null)
			{
				//DHTML
				if (env.engine.isDHTML() && !(record instanceof FakeRecord))
				{
					try
					{
						// If the query id lookup fails, the error is logged and the record is
						// still registered under the previous recId, which starts as the empty
						// string.
						recId = env.getGroupQueryId(tabular) + "_" + record.getPosition();
					}
					catch (JRScheduleException exp1)
					{
						if (JRLog.isError(2))
						{
							JRLog.error(2, 2300002, exp1);
						}
					}
					env.addRecordItemInRecMap(recId, record);
				}
				//DHTML
				try
				{
					env.calculatePLFormula(layoutManager, tabular);
					// The formula step may change the current record, so the record is read back
					// from the layout manager.
					record = layoutManager.getCurrentRecord();
				}
				catch (Exception exp)
				{
					if (JRLog.isError(2))
					{
						JRLog.error(2, 2300003, exp);
					}
				}
			}
		}
		env.initialFormulaValueStorage(this, manager);
	}
	Group savedGroup = null;
	Group tabularGroup = null;
	/**
	 * Create a instance of RuntimeTabular and an instance of RuntimeTabularCell
	 * for every RptTabularCell that current Tabular contains.
	 */
	private void initCells()
	{
		// lastRow and lastCol are inclusive. For example, 4 columns give lastCol 3.
		int index = 0;
		RuntimeTabularCell runtimeCell = null;
		JetRptTabularCell cell = null;
		int width = 0;
		int height = 0;
		int columnNumber = ((JetNumber) tabular.getPropertyByName("columnNumber")).get();
		lastCol = columnNumber - 1;
		int rowNumber = ((JetNumber) tabular.getPropertyByName("rowNumber")).get();
		lastRow = rowNumber - 1;
		dsIndex = 0;
		runtimeTabular = new RuntimeTabular(rowNumber, columnNumber);
		// The working and initial size lists are separate IntVector instances built from the same
		// values, so growing the working list leaves the initial sizes as they were.
		IntVector gridCellHeightList = new IntVector(rowNumber);
		IntVector gridCellWidthList = new IntVector(columnNumber);
		IntVector orgGridCellHeightList = new IntVector(rowNumber);
		IntVector orgGridCellWidthList = new IntVector(columnNumber);
		RuntimeGridCell runtimeGridCell = null;
		int i = 0;
		for (i = 0; i < rowNumber; i++)
		{
			height = tabular.getGridCellHeightAt(i);
			gridCellHeightList.addElement(height);
			orgGridCellHeightList.addElement(height);
		}
		for (i = 0; i < columnNumber; i++)
		{
			width = tabular.getGridCellWidthAt(i);
			gridCellWidthList.addElement(width);
			orgGridCellWidthList.addElement(width);
		}
		runtimeTabular.setVSpacing(vSpacing);
		runtimeTabular.setHSpacing(hSpacing);
		runtimeTabular.setHeightList(gridCellHeightList);
		runtimeTabular.setWidthList(gridCellWidthList);
		runtimeTabular.setInitHeightList(orgGridCellHeightList);
		runtimeTabular.setInitWidthList(orgGridCellWidthList);
		runtimeTabular.setVReport(vertical);
		runtimeTabular.setVAutoSize(verticalAutoSize);
		runtimeTabular.setHAutoSize(horizontalAutoSize);
		int gridWidth = 0;
		int gridHeight = 0;
		int startX = 0;
		int startY = 0;
		for (i = 0; i < tabularCells.length; i++)
		{
			// Create a RuntimeTabularCell object for every RptTabularCell
			cell = tabularCells[i];
			index = runtimeTabular.generateCellIndex();
			runtimeCell = new RuntimeTabularCell(index);
			// Cells marked repeatContent are remembered by runtime index so collectRepeatCells can
			// pick them out.
			if (((Boolean) cell.getPropertyByName("repeatContent").getObject()).booleanValue())
			{
				repeatCellIds.addElement(index);
			}
			startX = cell.startX.get();
			startY = cell.startY.get();
			gridWidth = cell.gridWidth.get();
			gridHeight = cell.gridHeight.get();
			// Each cell records every grid position it covers. For example, a cell at startX 1,
			// startY 2 with a width of 2 and a height of 1 covers (1,2) and (2,2).
			// findTabularCellByGridCell depends on this coverage.
			for (int j = 0; j < gridWidth; j++)
			{
				for (int k = 0; k < gridHeight; k++)
				{
					runtimeGridCell = new RuntimeGridCell(startX + j, startY + k);
					runtimeCell.addCell(runtimeGridCell);
				}
			}
			runtimeTabular.jetCells.put(index, cell);
			runtimeTabular.addTabularCell(runtimeCell);
		}
		/*
		 * deal with pagebreakAtBegin PagebreakAtEnd
		 */
		JetRptColumnGroup colGroup = null;
		JetRptRowGroup rowGroup = null;
		int[] containTabularCellIds = null;
		JetRptTabularCell curTabularCell = null;
		int tmpIndex = 0;
		int minXorY = 0;
		int xorY = 0;
		int tmpGroupPos = 0;
		if (!logicPage)
		{
			for (tmpGroupPos = 0; tmpGroupPos < groups.size(); tmpGroupPos++)
			{
				if (vertical)
				{
					rowGroup = (JetRptRowGroup) groups.get(tmpGroupPos);
					if (rowGroup.onNewPage.booleanValue())
					{
						containTabularCellIds = rowGroup.getContainTabularCellIds();
						// A group that starts on a new page gets a begin break at its smallest
						// grid row, or its smallest column in the horizontal case.
						minXorY = Integer.MAX_VALUE;
						for (int j = 0; j < containTabularCellIds.length; j++)
						{
							curTabularCell = tabular.getTabularCell(containTabularCellIds[j]);
							tmpIndex = runtimeTabular.getCellIndex(curTabularCell);
							xorY = runtimeTabular.getMinY(tmpIndex);
							if (xorY < minXorY)
							{
								minXorY = xorY;
							}
						}
						runtimeTabular.pagebreakAtBegin.addElement(minXorY);
					}
				}
				else
				{
					colGroup = (JetRptColumnGroup) groups.get(tmpGroupPos);
					if (colGroup.onNewPage.booleanValue())
					{
						containTabularCellIds = colGroup.getContainTabularCellIds();
						minXorY = Integer.MAX_VALUE;
						for (int j = 0; j < containTabularCellIds.length; j++)
						{
							curTabularCell = tabular.getTabularCell(containTabularCellIds[j]);
							tmpIndex = runtimeTabular.getCellIndex(curTabularCell);
							xorY = runtimeTabular.getMinX(tmpIndex);
							if (xorY < minXorY)
							{
								minXorY = xorY;
							}
						}
						runtimeTabular.pagebreakAtBegin.addElement(minXorY);
					}
				}
			}
			for (tmpGroupPos = 0; tmpGroupPos < groups.size(); tmpGroupPos++)
			{
				if (vertical)
				{
					rowGroup = (JetRptRowGroup) groups.get(tmpGroupPos);
					if (rowGroup.fillWholePage.booleanValue())
					{
						containTabularCellIds = rowGroup.getContainTabularCellIds();
						int maxXorY = Integer.MIN_VALUE;
						for (int j = 0; j < containTabularCellIds.length; j++)
						{
							curTabularCell = tabular.getTabularCell(containTabularCellIds[j]);
							tmpIndex = runtimeTabular.getCellIndex(curTabularCell);
							xorY = runtimeTabular.getMaxY(tmpIndex);
							if (xorY > maxXorY)
							{
								maxXorY = xorY;
							}
						}
						// A group that fills the whole page gets an end break at its largest grid
						// row. A begin break on the next row is removed, so a group ending with a
						// break followed by a group starting with one gives a single break. For
						// example, an end break at row 5 removes a begin break at row 6.
						runtimeTabular.pagebreakAtEnd.addElement(maxXorY);
						if (runtimeTabular.pagebreakAtBegin.contains(maxXorY + 1))
						{
							runtimeTabular.pagebreakAtBegin.removeElement(maxXorY + 1);
						}
					}
				}
				else
				{
					colGroup = (JetRptColumnGroup) groups.get(tmpGroupPos);
					if (colGroup.fillWholePage.booleanValue())
					{
						containTabularCellIds = colGroup.getContainTabularCellIds();
						int maxXorY = Integer.MIN_VALUE;
						for (int j = 0; j < containTabularCellIds.length; j++)
						{
							curTabularCell = tabular.getTabularCell(containTabularCellIds[j]);
							tmpIndex = runtimeTabular.getCellIndex(curTabularCell);
							xorY = runtimeTabular.getMaxX(tmpIndex);
							if (xorY > maxXorY)
							{
								maxXorY = xorY;
							}
						}
						runtimeTabular.pagebreakAtEnd.addElement(maxXorY);
						if (runtimeTabular.pagebreakAtBegin.contains(maxXorY + 1))
						{
							runtimeTabular.pagebreakAtBegin.removeElement(maxXorY + 1);
						}
					}
				}

			}
			// The cur lists are working copies that get consumed during layout. The originals are
			// kept so reInit can restore them.
			runtimeTabular.curPagebreakAtBegin = (IntVector) runtimeTabular.pagebreakAtBegin.clone();
			runtimeTabular.curPagebreakAtEnd = (IntVector) runtimeTabular.pagebreakAtEnd.clone();
			/*
			 * deal with CanCrossPage
			 */
			int maxXorY = 0;
			int minXandY[] = null;
			// Each group that may not cross a page adds its inclusive range {first, last} of grid
			// rows or columns. For example, cells in rows 3 to 5 give {3, 5}.
			for (tmpGroupPos = 0; tmpGroupPos < groups.size(); tmpGroupPos++)
			{
				if (vertical)
				{
					rowGroup = (JetRptRowGroup) groups.get(tmpGroupPos);
					if (!rowGroup.canCrossPage.booleanValue())
					{
						containTabularCellIds = rowGroup.getContainTabularCellIds();
						maxXorY = Integer.MIN_VALUE;
						minXorY = Integer.MAX_VALUE;
						for (int j = 0; j < containTabularCellIds.length; j++)
						{
							curTabularCell = tabular.getTabularCell(containTabularCellIds[j]);
							tmpIndex = runtimeTabular.getCellIndex(curTabularCell);
							xorY = runtimeTabular.getMaxY(tmpIndex);
							if (xorY > maxXorY)
							{
								maxXorY = xorY;
							}
							xorY = runtimeTabular.getMinY(tmpIndex);
							if (xorY < minXorY)
							{
								minXorY = xorY;
							}
						}
						minXandY = new int[2];
						minXandY[0] = minXorY;
						minXandY[1] = maxXorY;
						runtimeTabular.canCrossPage.add(minXandY);
					}
				}
				else
				{
					colGroup = (JetRptColumnGroup) groups.get(tmpGroupPos);
					if (!colGroup.canCrossPage.booleanValue())
					{
						containTabularCellIds = colGroup.getContainTabularCellIds();
						maxXorY = Integer.MIN_VALUE;
						minXorY = Integer.MAX_VALUE;
						for (int j = 0; j < containTabularCellIds.length; j++)
						{
							curTabularCell = tabular.getTabularCell(containTabularCellIds[j]);
							tmpIndex = runtimeTabular.getCellIndex(curTabularCell);
							xorY = runtimeTabular.getMaxX(tmpIndex);
							if (xorY > maxXorY)
							{
								maxXorY = xorY;
							}
							xorY = runtimeTabular.getMinX(tmpIndex);
							if (xorY < minXorY)
							{
								minXorY = xorY;
							}
						}
						minXandY = new int[2];
						minXandY[0] = minXorY;
						minXandY[1] = maxXorY;
						runtimeTabular.canCrossPage.add(minXandY);
					}
				}

			}
			runtimeTabular.curCanCrossPage = (Vector) runtimeTabular.canCrossPage.clone();
		}//if(!logicPage)  

	}

	/**
	 * Resets the current page break and cross page lists of the
	 * runtimeTabular object.
	 */
	public void reInit()
	{
		// Restores every break and range that was consumed, so the tabular can be laid out again
		// from the start.
		runtimeTabular.curPagebreakAtBegin = (IntVector) runtimeTabular.pagebreakAtBegin.clone();
		runtimeTabular.curPagebreakAtEnd = (IntVector) runtimeTabular.pagebreakAtEnd.clone();
		runtimeTabular.curCanCrossPage = (Vector) runtimeTabular.canCrossPage.clone();
		this.savedHSpacing = this.hSpacing;
		this.savedVSpacing = this.vSpacing;
	}

	/**
	 * Copies all results previously computed to the
	 * <code>resultHashTable</code> instance, to prepare that one for the
	 * current layout process.
	 * @param resultHashTable a hash table that used for keeping those results
	 *            for cells that had ripe.
	 */
	private void copyPendingCells(IntKeyHashtable resultHashTable)
	{
		// Builds a new DSTabularCell for each pending entry and clones its children. The old
		// object may already have been added to the DSTabular returned by an earlier call, and
		// this keeps that earlier result separate from the new one. Every copied entry is removed
		// from pendingResults, so pendingResults is empty once this returns.
		int ix = 0;
		DSTabularCell oldResultCell = null;
		JetRptTabularCell rptTabularCell = null;
		DSTabularCell newResultCell = null;
		Vector children = null;
		if (pendingResults.size() > 0)
		{
			// each pending cell is copied and removed from the pending results
			pendingKeys = pendingResults.keys();
			for (ix = 0; ix < pendingKeys.size(); ix++)
			{
				int layoutCellIndex = pendingKeys.elementAt(ix);
				oldResultCell = (DSTabularCell) (pendingResults.get(layoutCellIndex));
				rptTabularCell = (JetRptTabularCell) (oldResultCell.getTemplate());
				newResultCell = new DSTabularCell();
				newResultCell.setTemplate(rptTabularCell);
				// Placeholders stored as new DSTabularCell() for cells whose creator was still in
				// progress have no template. Their copies get no template index.
				if (rptTabularCell != null)
				{
					newResultCell.setTemplateIndex((short) rptTabularCell.getTemplateIndex());
				}
				// we now need to copy the children over
				children = oldResultCell.getChildren();
				// Placeholder cells can have no children, so the copy starts empty.
				if (children != null)
				{
					for (int z = 0; z < children.size(); z++)
					{
						newResultCell.add((JRObjectResult) ((JRObjectResult) (children.get(z))).clone());
					}
				}
				resultHashTable.put(layoutCellIndex, newResultCell);
				// Removing while iterating is fine because the loop runs over the key vector taken
				// before the loop.
				pendingResults.remove((int) layoutCellIndex);
			}
		}
	}

	/**
	 * Removes the results of the cells which are still pending from <code>resultHashTable</code>.
	 * @param resultHashTable a hash table contains the results of cells.
	 */
	private void removePendingCells(IntKeyHashtable resultHashTable)
	{
		if (pendingResults.size() > 0)
		{
			// ok we will remove all currently pending cells
			IntVector pendings = pendingResults.keys();
			// we now run through all the cells in the pending list and remove
			// them from the results
			for (int i = 0; i < pendings.size(); i++)
			{
				int removeCell = pendings.elementAt(i);
				resultHashTable.remove(removeCell);

			}
		}
	}

	/**
	 * Adds the results in <code>resultsByCell</code> to tabularResult.
	 * @param resultsByCell
	 */
	private void addResultCells(IntKeyHashtable resultsByCell)
	{
		if (resultsByCell.size() > 0)
		{
			IntVector results = resultsByCell.keys();
			DSTabularCell cell = null;
			for (int i = 0; i < results.size(); i++)
			{
				int key = results.elementAt(i);
				cell = (DSTabularCell) (resultsByCell.get(key));
				tabularResult.add(cell);
			}
		}
	}

	/**
	 * Checks whether the cell should be laid out: either it was pending (it is
	 * then removed from the pending keys) or it has no result yet.
	 */
	private boolean shouldLayout(int cellIndex, IntKeyHashtable resultTable)
	{
		// A pending id is consumed the first time it is seen. The cell is laid out once more in
		// this call and then treated like any other cell that already has a result.
		if (pendingKeys.contains(cellIndex))
		{
			pendingKeys.removeElement(cellIndex);
			return true;
		}
		else if (!resultTable.containsKey(cellIndex))
		{
			// in this case we did not handle this one yet so layout it
			return true;
		}

		return false;
	}

	/**
	 * Stores the bounds of the current result cells for the current dsIndex
	 * and marks dsIndex as the processed maximum.
	 */
	private void saveCellSpaces(IntKeyHashtable curResultCells)
	{
		// The x, y, width and height of each cell in this slice are stored under dsIndex. The
		// processed maximum is set to dsIndex even when there are no results.
		if (curResultCells.size() > 0)
		{
			IntVector keys = curResultCells.keys();

			int key = -1;

			IntKeyHashtable temp = new IntKeyHashtable();
			int[] pos = null;
			for (int ix = 0; ix < keys.size(); ix++)
			{
				key = keys.elementAt(ix);
				JRVisiableResult cell = (JRVisiableResult) curResultCells.get(key);
				pos = new int[4];
				pos[0] = (int) cell.getX();
				pos[1] = (int) cell.getY();
				pos[2] = (int) cell.getWidth();
				pos[3] = (int) cell.getHeight();
				temp.put(key, pos);
			}
			runtimeTabular.dsTabular.put(dsIndex, temp);
		}
		runtimeTabular.setProcessedMaxTabularIndex(dsIndex);
	}

	/**
	 * Lays out the cells of the Tabular in the current layout manager space.
	 * Returns null when no result could be produced in this call.
	 */
	public JRVisiableResult doLayout(boolean mayExtend) throws UserException,JRScheduleException,DSException,JRStopEngineException
	{
		// Print for trace
		if (JRLog.isTrace(6))
		{
			traceStart = System.currentTimeMillis();
			JRLog.trace(6, 5300024, new Integer(this.hashCode()));
		}
		// An empty result is suppressed here: the creator ends with state 0 and no slice is
		// returned.
		if(env != null && env.isNoRecord() && this.tabular.suppressedIfNoRecords.get())
		{
			stateCode = 0;
			return null;
		}
		// From here on, every return must go through exitGroup so that the engine gets back the
		// group saved in initData. The suppressed-record return above comes before enterGroup and
		// so does not call it.
		enterGroup();
		boolean lastPass = false;
		long laststart = System.currentTimeMillis();
		// Each call builds a new DSTabular that holds only the cells laid out in this call. One
		// tabular can therefore come back as several slices over several calls, and dsIndex
		// numbers those slices.
		tabularResult = new DSTabular();
		tabularResult.setTemplate(tabular);
		tabularResult.setTemplateIndex((short) tabular.getTemplateIndex());
		//DHTML
		tabularResult.setRecID(recId);
		//DHTML
		if (!waitingForChild)
		{
			// When the last call stopped to wait for a child creator, firstPass, retryLayout and
			// rowsChanged keep their values so the interrupted pass carries on in the same mode.
			this.retryLayout = false;
			firstPass = true;
			rowsChanged = false;
		}
		JetRptTabularCell rptTabularCell = null;
		int layoutCellIndex = 0;
		IntKeyHashtable curResultCells = new IntKeyHashtable();
		Vector children = null;
		// The container size is read on every call because each slice can be laid out into a
		// different container space.
		this.pageWidth = layoutManager.spaceManager.getContainerWidth();
		this.pageHeight = layoutManager.spaceManager.getContainerHeight();
		// Copy previously computed results, so the next call to doLayout
		// will not have to recompute them.
		copyPendingCells(curResultCells);
		// Any cell results parked in pendingResults by the previous call come back here as fresh
		// copies, and their ids become pendingKeys. shouldLayout then sends each of those cells
		// through the loop once more, even though a copy already sits in curResultCells.
		if (vertical)
		{
			// This for loop will layout all the cells row by row when
			// the tabular is vertical.
			for (int rowIndex = resumeRow; rowIndex <= lastRow; rowIndex++)
			{
				if (rowIndex == lastRow)
				{
					lastPass = true;
				}

				if (logicPage)
				{
					//When layout using LogicPage model, we need to do nothing. 
				}
				else if (!waitingForChild)
				{
					// A begin break is consumed the first time its row is reached, so it is taken
					// only once per cycle. If this slice already holds cells, the row is held back
					// for the next slice. If nothing has been laid out yet, the row simply starts
					// the current slice.
					if (consumeBeginBreak(rowIndex))
					{
						if (startsAtPage(rowIndex))
						{
							advanceCrossPage();
						}
						onPageBegin();
						if (curResultCells.size() > 0)
						{
							saveCellSpaces(curResultCells);
							rowsChanged = true;
							this.resumeRow = rowIndex;
							retryLayout = true;
							lastPass = false;
							break;
						}
					}
					// Rows inside a range that may not cross a page run with firstPass false.
					// Their results are also kept in pendingResults, so the whole range can be
					// withdrawn from this slice when it does not fit.
					if (startsAtPage(rowIndex))
					{
						firstPass = false;
					}
				}
				else
				{
					// This is the first row after resuming from a wait. waitingForChild is cleared
					// here, so only this row takes this branch and later rows go through the
					// normal break checks.
					advanceCrossPage();
					firstPass = true;
					waitingForChild = false;
				}
				//Loop through all columns. 
				for (int columnIndex = resumeCol; columnIndex <= lastCol; columnIndex++)
				{
					// finds the cell at this grid positon
					layoutCellIndex = runtimeTabular.findTabularCellByGridCell(columnIndex, rowIndex);
					//Check whether the cell has not been executed of this process yet
					if (shouldLayout(layoutCellIndex, curResultCells))
					{
						rptTabularCell = (JetRptTabularCell) (runtimeTabular.jetCells.get(layoutCellIndex));
						AbstractCreator creator = null;
						JRVisiableResult createdCell = null;
						if (this.creatorsByCell.containsKey(layoutCellIndex))
						{
							creator = (AbstractCreator) this.creatorsByCell.get(layoutCellIndex);
							// A cell marked repeatContent whose earlier result was collected by
							// collectRepeatCells. The cell is not laid out again: a new cell is
							// built, its formulas are recalculated against the creator's current
							// record, and the stored children are cloned into it.
							if (repeatCells.containsKey(layoutCellIndex))
							{
								// If this cell needs to be repeated, creates a
								// new instance of the result cell
								env.calculatePLFormulaM(creator.layoutManager, rptTabularCell);
								DSTabularCell repeatedCell = new DSTabularCell();
								repeatedCell.setTemplate(rptTabularCell);
								repeatedCell.setTemplateIndex((short) rptTabularCell.getTemplateIndex());
								DSTabularCell template = (DSTabularCell) (repeatCells.get(layoutCellIndex));
								env.prepareFormulaValue(creator, repeatedCell, creator.layoutManager.getCurrentRecord());
								// give the repeated cell its own copies of the level values
								Hashtable lev_vals = repeatedCell.getAllCompLevelValues();
								// Each DbValue is replaced with a clone, so the repeated cell
								// holds its own value instances and not the ones returned by
								// getAllCompLevelValues.
								if (lev_vals != null)
								{
									Hashtable compLevelClone = new Hashtable();
									Enumeration keys = lev_vals.keys();
									while (keys.hasMoreElements()){
										String level = (String)keys.nextElement();
										compLevelClone.put(level,((DbValue)lev_vals.get(level)).clone());	
									}
									repeatedCell.setAllCompLevelValues(compLevelClone);
			                		}
								children = template.getChildren();
								// If the stored result has no children, the call ends with null
								// and no slice is produced.
								if (children == null)
								{
									exitGroup();
									return null;
								}
								else
								{
									// repeat object for each result part for
									// each child
									for (int z = 0; z < children.size(); z++)
									{
										repeatedCell.add((JRObjectResult) ((JRObjectResult) (children.get(z))).clone());
									}
								}
								createdCell = repeatedCell;
							}
							else if (creator.getStateCode() == 0)
							{
								createdCell = (JRVisiableResult) (curResultCells.get(layoutCellIndex));
								if (createdCell != null)
								{
									// The cell is already complete and was restored from pending.
									// It is parked again while inside a no-cross-page range, but
									// not when vertical auto size is on.
									if (!logicPage && !firstPass && !verticalAutoSize)
									{
										pendingResults.put(layoutCellIndex, createdCell);
									}
									
									// The restored result is reused and no new layout is done for
									// it.
									continue;
								}
							}
						}
						else
						{
							// we don't have a creator for this template,
							// we therefore create a new creator
							creator = CreatorFactory.getCreator(rptTabularCell, env);
							// now we initialize
							creator.init(this.layoutManager);
						}
						// allocate space and layout
						if (createdCell == null)
						{
							// Example: a maximum cell width of 200, left and right borders of 1
							// each, and left and right padding of 4 each leave 200 - 2 - 8 = 190
							// for the cell content. Height is reduced the same way.
							int[] maxCellDimension = this.tabularManager.getMaxRuntimeCellSpace(dsIndex, layoutCellIndex, pageWidth, pageHeight);
							int leftBorderWidth = ((JetUnitNumber) rptTabularCell.getPropertyByName("border-left-width")).getUnit();
							int rightBorderWidth = ((JetUnitNumber) rptTabularCell.getPropertyByName("border-right-width")).getUnit();
							int topBorderWidth = ((JetUnitNumber) rptTabularCell.getPropertyByName("border-top-width")).getUnit();
							int bottomBorderWidth = ((JetUnitNumber) rptTabularCell.getPropertyByName("border-bottom-width")).getUnit();
							int paddingRight = ((JetUnitNumber) rptTabularCell.getPropertyByName("padding-right")).getUnit();
							int paddingLeft = ((JetUnitNumber) rptTabularCell.getPropertyByName("padding-left")).getUnit();
							int paddingTop = ((JetUnitNumber) rptTabularCell.getPropertyByName("padding-top")).getUnit();
							int paddingBottom = ((JetUnitNumber) rptTabularCell.getPropertyByName("padding-bottom")).getUnit();
							creator.layoutManager.setAvailableSpace(0, 0, maxCellDimension[0] - leftBorderWidth - rightBorderWidth - paddingLeft - paddingRight, maxCellDimension[1] - topBorderWidth - bottomBorderWidth - paddingTop - paddingBottom);
							// When this is not the first pass and mayExtend is false, the child
							// creator is still called with true.
							if (firstPass || mayExtend)
							{
								createdCell = creator.doLayout(mayExtend);
							}
							else
							{
								createdCell = creator.doLayout(true);
							}
							if (mayExtend)
							{
								// The child needs more space while the caller allows extension.
								// Every result laid out so far is parked in pendingResults, the
								// grid position and this tabular's x and y are saved, and the call
								// returns null. The next call resumes at this exact cell.
								if (creator.getStateCode() == 3)
								{
									this.creatorsByCell.put(layoutCellIndex, creator);
									waitingForChild = true;//The layout manager isn't in a completed state
									// This empty placeholder makes the cell show up in pendingKeys
									// on resume, so its creator is called again.
									pendingResults.put(layoutCellIndex, new DSTabularCell());
									// Retrieves the currently active cells so that
									// this process can safely resume when the
									// current pass (resp. final pass) has finished
									IntVector pendings = curResultCells.keys();
									if (pendings != null)
									{
										for (int j = 0; j < pendings.size(); j++)
										{
											int cell1 = pendings.elementAt(j);
											JRVisiableResult tmp = (JRVisiableResult) (curResultCells.get(cell1));
											pendingResults.put(cell1, tmp);
										}
									}
									this.resumeRow = rowIndex;
									this.resumeCol = columnIndex;
									// savedX and savedY hold the position where the slice was
									// first attempted. -1 means nothing is saved, and every path
									// that uses the values resets them to -1.
									savedX = layoutManager.spaceManager.getX();
									savedY = layoutManager.spaceManager.getY();
									exitGroup();
									return null;
								}
							}
						}
						// The creator is kept across calls, so a cell whose creator is still in
						// progress continues with the same creator instead of starting over.
						this.creatorsByCell.put(layoutCellIndex, creator);
						if (createdCell != null)
						{
							// Inside a no-cross-page range, each result is also remembered as
							// pending so it can be withdrawn if the range has to move to the next
							// slice.
							if (!logicPage && !firstPass)
							{
								pendingResults.put(layoutCellIndex, createdCell);
							}
							curResultCells.put(layoutCellIndex, createdCell);
							// The cell may grow the row or column sizes. All current keys are
							// passed along so that runtimeTabular can adjust the cells already
							// laid out.
							growCellToFit(createdCell, curResultCells.keys());
						}
						else
						{
							// A cell inside a no-cross-page range that cannot finish here. The
							// range's pending cells are removed from this slice and kept for the
							// next call, and the cells already placed are returned as a slice on
							// their own.
							if (!firstPass && creator.getStateCode() == 3)
							{

								//If firstPass = false and this cell can't fit 
								//into current page ,then all previous success layout cells should be
								//cleared. 
								waitingForChild = true;
								pendingResults.put(layoutCellIndex, new DSTabularCell());
								removePendingCells(curResultCells);
								this.resumeRow = rowIndex;
								this.resumeCol = columnIndex;
								if (curResultCells.size() > 0)
								{
									// saveCellSpaces has to run before layoutCells and the
									// following steps, because they read this slice's cell bounds
									// under dsIndex.
									saveCellSpaces(curResultCells);
									addResultCells(curResultCells);
									layoutCells(curResultCells);
									setTabularSize(curResultCells);
									positionChildren();
									computeCellIndexes(curResultCells);
									collectRepeatCells(curResultCells);
									canAdvance(curResultCells);
									// saveCellSpaces made dsIndex the processed maximum, so the
									// next slice uses dsIndex + 1.
									dsIndex = runtimeTabular.getProcessedMaxTabularIndex() + 1;
									if (savedX != -1 && savedY != -1)
									{
										tabularResult.setX(savedX);
										tabularResult.setY(savedY);
										savedX = -1;
										savedY = -1;
									}
									else
									{
										tabularResult.setX(layoutManager.spaceManager.getX());
										tabularResult.setY(layoutManager.spaceManager.getY());
									}
									env.setTOCNodeInfo(layoutManager, tabularResult, parentRecord);
									env.prepareFormulaValue(this, tabularResult, parentRecord);
									exitGroup();
									return tabularResult;
								}
								else
								{
									// Nothing can be emitted, so only the position is saved and
									// the call returns null.
									savedX = layoutManager.spaceManager.getX();
									savedY = layoutManager.spaceManager.getY();
									exitGroup();
									return null;
								}
							}
						}
					}
				}
				// Without any auto size, isCellFree is always false, so only isFull decides.
				// isCellFree is false as soon as one creator in the row is not in state 3. isFull
				// is evaluated only when the first test holds, and it runs layoutCells as a side
				// effect.
				if (logicPage || (!isCellFree(rowIndex, lastCol) && !isFull(curResultCells)))
				{
					if (logicPage)
					{
						this.resumeCol = 0;
						continue;
					}
					// we must force the tabular to jump to the next row 
					// before doing so check wether we should switch pages!
					if (endsAtPage(rowIndex))
					{
						// The last row of the current no-cross-page range was placed. That range
						// is dropped and its pending results are released, so the range is now
						// committed to this slice.
						firstPass = true;
						//If current is the last grid in the cross page range,
						//shift the vector of cross page ranges and clear the pending results too
						advanceCrossPage();
						pendingResults.clear();
					}

					// A page break after this row ends the slice. The entry is consumed so the
					// break is taken only once.
					if (consumePageEnd(rowIndex))
					{
						if (startsAtPage(rowIndex + 1))
						{
							advanceCrossPage();
						}
						onNewPage();
						saveCellSpaces(curResultCells);
						
						// A break after the last row ends the layout with state 2. The continue
						// leaves the loop without setting retryLayout, and state 2 is kept below.
						if (rowIndex == lastRow)//This indicated that this crossPage is last generated result
						{
							stateCode = 2;
							this.resumeCol = 0;
							continue;
						}
						// The next call starts at the row after the break.
						this.resumeRow = rowIndex + 1;

						rowsChanged = true;
						retryLayout = true;

					}
					else
					{
						// There is no break here, so the next row starts again from the first
						// column.
						this.resumeCol = 0;
						continue;
					}
				}
				else
				{
					//This indicated that the row can't fit into current page
					if (!firstPass)
					{
						// The row does not fit while inside a no-cross-page range. The range is
						// dropped and its cells are taken out of this slice, so the whole range
						// begins the next slice again from this row.
						advanceCrossPage();
						removePendingCells(curResultCells);
						rowsChanged = true;
					}
					this.resumeRow = rowIndex;
					this.resumeCol = 0;
					// If extension is allowed, everything is parked in pendingResults and null is
					// returned, so the caller can extend the space and call again.
					if (mayExtend)
					{
						waitingForChild = true;
						// Retrieves the currently active cells so that this
						// process can safely
						// resume when the current pass (resp. final pass) has
						// finished
						IntVector pendings = curResultCells.keys();
						if (pendings != null)
						{
							for (int j = 0; j < pendings.size(); j++)
							{
								int cell1 = pendings.elementAt(j);
								JRVisiableResult tmp = (JRVisiableResult) (curResultCells.get(cell1));
								pendingResults.put(cell1, tmp);
							}
						}
						savedX = layoutManager.spaceManager.getX();
						savedY = layoutManager.spaceManager.getY();
						exitGroup();
						return null;
					}
					// Without extension, the cells placed so far are stored as this slice. The row
					// is retried on the next call.
					saveCellSpaces(curResultCells);
					retryLayout = true;
				}
				// a page break was taken, stop the row loop
				break;
			}//for
			// The loop ran past the last row without taking a page break.
			if (!retryLayout)
			{
				// A cell creator is still in state 3, so the whole tabular is run again from row 0
				// with the break lists restored. Setting the processed index to -1 makes dsIndex 0
				// at the end of this call.
				if (!releaseIncomplete())
				{
					this.resumeRow = 0;
					runtimeTabular.setProcessedMaxTabularIndex(-1);
					reInit();
					rowsChanged = true;
				}
				else if (stateCode != 2)
				{
					// Every creator has finished and releaseIncomplete has cleared creatorsByCell.
					// State 2 set after a final break is left as it is.
					stateCode = 0;
				}
			}
			else if (lastPass && !childrenComplete && releaseIncomplete())
			{
				// A break was taken on the last row while childrenComplete is false. The layout
				// ends here if no creator is still in progress.
				stateCode = 0;
			}
		}//vertical
		else
		{
			// This for loop will layout all the cells base on column first when
			// the tabular is horizontal.
			for (int columnIndex = resumeCol; columnIndex <= lastCol; columnIndex++)
			{
				// This branch mirrors the vertical branch with rows and columns swapped. Columns
				// are the outer loop, rows the inner one, and X measures replace Y measures.
				if (columnIndex == lastCol)
				{
					lastPass = true;
				}
				if (logicPage)
				{
					//When layout using LogicPage model, we need to do nothing 
				}
				else if (!waitingForChild)
				{
					if (consumeVerticalBeginBreak(columnIndex))
					{
						if (startsAtPage(columnIndex))
						{
							advanceCrossPage();
						}
						onPagebreakStart();
						if (curResultCells.size() > 0)
						{
							saveCellSpaces(curResultCells);
							this.resumeCol = columnIndex;
							rowsChanged = true;
							retryLayout = true;
							lastPass = false;
							break;
						}
					}
					if (startsAtPage(columnIndex))
					{
						firstPass = false;
					}
				}
				else
				{
					advanceCrossPage();
					firstPass = true;
					waitingForChild = false;
				}

				for (int rowIndex = resumeRow; rowIndex <= lastRow; rowIndex++)
				{
					// finds the cell at this grid positon
					layoutCellIndex = runtimeTabular.findTabularCellByGridCell(columnIndex, rowIndex);
					//Check whether the cell has not been executed of this process yet
					if (shouldLayout(layoutCellIndex, curResultCells))
					{
						rptTabularCell = (JetRptTabularCell) (runtimeTabular.jetCells.get(layoutCellIndex));
						AbstractCreator creator = null;
						JRVisiableResult createdCell = null;
						if (this.creatorsByCell.containsKey(layoutCellIndex))
						{
							creator = (AbstractCreator) this.creatorsByCell.get(layoutCellIndex);
							if (repeatCells.containsKey(layoutCellIndex))
							{
								// If this cell needs to be repeated, creates a
								// new instance of the result cell
								env.calculatePLFormulaM(creator.layoutManager, rptTabularCell);
								DSTabularCell repeatedCell = new DSTabularCell();
								repeatedCell.setTemplate(rptTabularCell);
								repeatedCell.setTemplateIndex((short) rptTabularCell.getTemplateIndex());
								DSTabularCell template = (DSTabularCell) (repeatCells.get(layoutCellIndex));

								env.prepareFormulaValue(creator, repeatedCell, creator.layoutManager.getCurrentRecord());
								// give the repeated cell its own copies of the level values
								Hashtable lev_vals = repeatedCell.getAllCompLevelValues();
								if (lev_vals != null)
								{
									Hashtable compLevelClone = new Hashtable();
									Enumeration keys = lev_vals.keys();
									while (keys.hasMoreElements()){
										String level = (String)keys.nextElement();
										compLevelClone.put(level,((DbValue)lev_vals.get(level)).clone());	
									}
									repeatedCell.setAllCompLevelValues(compLevelClone);
			                		}
								children = template.getChildren();
								if (children == null)
								{
									exitGroup();
									return null;
								}
								else
								{
									// repeat object for each result part for
									// each child
									for (int z = 0; z < children.size(); z++)
									{
										repeatedCell.add((JRObjectResult) ((JRObjectResult) (children.get(z))).clone());
									}
								}
								createdCell = repeatedCell;
							}
							else if (creator.getStateCode() == 0)
							{
								createdCell = (JRVisiableResult) (curResultCells.get(layoutCellIndex));
								if (createdCell != null)
								{

									// In the horizontal direction, a complete cell is parked again
									// only when horizontal auto size is off.
									if (!logicPage && !firstPass && !horizontalAutoSize)
									{
										pendingResults.put(layoutCellIndex, createdCell);
									}
									
									continue;
								}
							}
						}
						else
						{
							// we don't have a creator for this template,
							// we therefore create a new creator
							creator = CreatorFactory.getCreator(rptTabularCell, env);
							// now we initialize
							creator.init(this.layoutManager);
						}
						// allocate space and layout
						if (createdCell == null)
						{
							int[] maxCellDimension = this.tabularManager.getMaxRuntimeCellSpace(dsIndex, layoutCellIndex, pageWidth, pageHeight);
							int leftBorderWidth = ((JetUnitNumber) rptTabularCell.getPropertyByName("border-left-width")).getUnit();
							int rightBorderWidth = ((JetUnitNumber) rptTabularCell.getPropertyByName("border-right-width")).getUnit();
							int topBorderWidth = ((JetUnitNumber) rptTabularCell.getPropertyByName("border-top-width")).getUnit();
							int bottomBorderWidth = ((JetUnitNumber) rptTabularCell.getPropertyByName("border-bottom-width")).getUnit();
							int paddingRight = ((JetUnitNumber) rptTabularCell.getPropertyByName("padding-right")).getUnit();
							int paddingLeft = ((JetUnitNumber) rptTabularCell.getPropertyByName("padding-left")).getUnit();
							int paddingTop = ((JetUnitNumber) rptTabularCell.getPropertyByName("padding-top")).getUnit();
							int paddingBottom = ((JetUnitNumber) rptTabularCell.getPropertyByName("padding-bottom")).getUnit();
							creator.layoutManager.setAvailableSpace(0, 0, maxCellDimension[0] - leftBorderWidth - rightBorderWidth - paddingLeft - paddingRight, maxCellDimension[1] - topBorderWidth - bottomBorderWidth - paddingTop - paddingBottom);
							// We have just created the creator for this
							// particular cell and must layout it.

							if (firstPass || mayExtend)
							{
								createdCell = creator.doLayout(mayExtend);
							}
							else
							{
								createdCell = creator.doLayout(true);
							}
							if (mayExtend)
							{
								if (creator.getStateCode() == 3)
								{
									this.creatorsByCell.put(layoutCellIndex, creator);
									waitingForChild = true;//The layout manager isn't in a completed state
									pendingResults.put(layoutCellIndex, new DSTabularCell());
									// Retrieves the currently active cells so that
									// this process can safely resume when the
									// current pass (resp. final pass) has finished
									IntVector pendings = curResultCells.keys();
									if (pendings != null)
									{
										for (int j = 0; j < pendings.size(); j++)
										{
											int cell1 = pendings.elementAt(j);
											JRVisiableResult tmp = (JRVisiableResult) (curResultCells.get(cell1));
											pendingResults.put(cell1, tmp);
										}
									}
									this.resumeRow = rowIndex;
									this.resumeCol = columnIndex;
									savedX = layoutManager.spaceManager.getX();
									savedY = layoutManager.spaceManager.getY();
									exitGroup();
									return null;
								}
							}
						}
						this.creatorsByCell.put((int) layoutCellIndex, creator);
						if (createdCell != null)
						{
							if (!logicPage && !firstPass)
							{
								pendingResults.put((int) layoutCellIndex, createdCell);
							}

							curResultCells.put(layoutCellIndex, createdCell);
							growCellToFit(createdCell, curResultCells.keys());
						}
						else
						{
							if (!firstPass && creator.getStateCode() == 3)
							{
								//If firstPass=false and this cell can't fit into current page ,then all 
								//previous success layout cells should be cleared. 
								waitingForChild = true;
								pendingResults.put((int) layoutCellIndex, new DSTabularCell());
								removePendingCells(curResultCells);
								this.resumeRow = rowIndex;
								this.resumeCol = columnIndex;
								// saveCellSpaces runs before addResultCells and the following
								// steps, because they read this slice's cell bounds under dsIndex.
								if (curResultCells.size() > 0)
								{
									saveCellSpaces(curResultCells);
									addResultCells(curResultCells);
									layoutCells(curResultCells);
									setTabularSize(curResultCells);
									positionChildren();
									computeCellIndexes(curResultCells);
									collectRepeatCells(curResultCells);
									// In this direction, the resume column moves on by one when
									// every cell finished within the processed width and no break
									// changed the rows.
									if (canAdvance(curResultCells) && !rowsChanged)
									{
										//just increment the resumeCol.
										this.resumeCol++;
									}
									dsIndex = runtimeTabular.getProcessedMaxTabularIndex() + 1;
									if (savedX != -1 && savedY != -1)
									{
										tabularResult.setX(savedX);
										tabularResult.setY(savedY);
										savedX = -1;
										savedY = -1;
									}
									else
									{
										tabularResult.setX(layoutManager.spaceManager.getX());
										tabularResult.setY(layoutManager.spaceManager.getY());
									}
									env.setTOCNodeInfo(layoutManager, tabularResult, parentRecord);
									env.prepareFormulaValue(this, tabularResult, parentRecord);
									exitGroup();
									return tabularResult;
								}
								else
								{
									savedX = layoutManager.spaceManager.getX();
									savedY = layoutManager.spaceManager.getY();
									exitGroup();
									return null;
								}
							}
						}
					}
				}
				if (logicPage || (!isCellFree(columnIndex, lastRow) && !isFull(curResultCells)))
				{
					if (logicPage)
					{
						this.resumeRow = 0;
						continue;
					}
					if (endsAtPage(columnIndex))
					{
						firstPass = true;
						advanceCrossPage();
						pendingResults.clear();
					}

					if (consumeVerticalPageEnd(columnIndex))
					{
						if (startsAtPage(columnIndex + 1))
						{
							advanceCrossPage();
						}
						markLayoutChanged();
						saveCellSpaces(curResultCells);
						// A break after the last column ends the layout with state 2, just as in
						// the vertical branch.
						if (columnIndex == lastCol)//The result generated here is last
						{
							stateCode = 2;
							this.resumeRow = 0;
							continue;
						}
						this.resumeCol = columnIndex + 1;
						rowsChanged = true;
						retryLayout = true;
					}
					else
					{
						this.resumeRow = 0;
						continue;
					}
				}
				else
				{
					if (!firstPass)
					{
						advanceCrossPage();
						removePendingCells(curResultCells);
						rowsChanged = true;
					}
					this.resumeRow = 0;
					this.resumeCol = columnIndex;
					if (mayExtend)
					{
						waitingForChild = true;
						// Retrieves the currently active cells so that this
						// process can safely resume when the current pass
						// (resp. final pass) has finished
						IntVector pendings = curResultCells.keys();
						if (pendings != null)
						{
							for (int j = 0; j < pendings.size(); j++)
							{
								int cell1 = pendings.elementAt(j);
								JRVisiableResult tmp = (JRVisiableResult) (curResultCells.get(cell1));
								pendingResults.put(cell1, tmp);
							}
						}
						savedX = layoutManager.spaceManager.getX();
						savedY = layoutManager.spaceManager.getY();
						exitGroup();
						return null;
					}
					saveCellSpaces(curResultCells);
					retryLayout = true;
				}
				// a page break was taken, stop the column loop
				break;
			}//for
			if (!retryLayout)
			{
				if (!releaseIncomplete())
				{
					this.resumeCol = 0;
					runtimeTabular.setProcessedMaxTabularIndex(-1);
					reInit();
					rowsChanged = true;
				}
				else if (stateCode != 2)
				{
					stateCode = 0;
				}
			}
			else if (lastPass && !childrenComplete && releaseIncomplete())
			{
				stateCode = 0;
			}
		}//else if(vertical)

		/*
		 * end of loop row/col
		 */

		if (curResultCells.size() == 0)
		{// Nothing is to be done. Return null.

			// No cell was produced in this call. Setting the processed maximum to dsIndex - 1
			// makes the next call reuse the same dsIndex. For example, with dsIndex 3 the value
			// becomes 2, and 2 + 1 is again 3.
			runtimeTabular.setProcessedMaxTabularIndex(dsIndex - 1);
			savedX = layoutManager.spaceManager.getX();
			savedY = layoutManager.spaceManager.getY();
			exitGroup();
			return null;
		}
		// Order matters here. The cells are added first, then their bounds are set, then the
		// tabular size is computed from those bounds, then the children are aligned inside the
		// cells, and last the grid indexes are derived from the final geometry.
		addResultCells(curResultCells);
		// now layout the individual cells.
		layoutCells(curResultCells);
		//set The tabularResult size
		setTabularSize(curResultCells);
		//	now we adjust the children and position them within the
		//  result cell.
		positionChildren();
		// now we compute the cell indexes
		computeCellIndexes(curResultCells);

		// On the last pass, the tabular counts as finished when the next slice would begin exactly
		// at the tabular's full height (vertical) or full width (horizontal), meaning nothing is
		// left to lay out.
		if (lastPass && stateCode == 3)
		{
			// The tabular is finished when the next result tabular would
			// start at the end of the tabular.
			boolean unstarted = false;
			if (vertical)
			{
				if (runtimeTabular.getDsTabularY(dsIndex + 1) == runtimeTabular.getTabularHeight())
				{
					unstarted = true;
				}
			}
			else
			{
				if (runtimeTabular.getDsTabularX(dsIndex + 1) == runtimeTabular.getTabularWidth())
				{
					unstarted = true;
				}
			}
			// If all child creators of the tabular have been disposed
			if (unstarted && releaseIncomplete())
			{
				stateCode = 0;
			}
		}
		// State 0 returns the final slice. The repeat cells are not collected and dsIndex is not
		// advanced on this path.
		if (getStateCode() == 0)
		{
			if (savedX != -1 && savedY != -1)
			{
				tabularResult.setX(savedX);
				tabularResult.setY(savedY);
				savedX = -1;
				savedY = -1;
			}
			else
			{
				tabularResult.setX(layoutManager.spaceManager.getX());
				tabularResult.setY(layoutManager.spaceManager.getY());
			}
			env.setTOCNodeInfo(layoutManager, tabularResult, parentRecord);
			env.prepareFormulaValue(this, tabularResult, parentRecord);
			if (JRLog.isTrace(6))
			{
				JRLog.trace(6, 6300030, new Object[] { new Integer(tabularResult.getWidth()), new Integer(tabularResult.getHeight()) });
				JRLog.trace(6, 6300031, new Integer(this.hashCode()));
				traceEnd = System.currentTimeMillis();
				JRLog.trace(6, 6300032, String.valueOf(traceEnd - traceStart));
			}
			exitGroup();
			return tabularResult;
		}

		// The tabular is not complete yet: remember the cells to repeat
		// and advance the resume position when possible.
		collectRepeatCells(curResultCells);
		// canAdvance is false when neither auto size is on, so the resume row or column changes
		// only through page-break handling in that case.
		if (canAdvance(curResultCells) && !rowsChanged)
		{
			if (vertical)
			{
				//just increment the resumeRow.
				this.resumeRow++;
			}
			else
			{
				//just increment the resumeCol
				this.resumeCol++;
			}
		}
		// The next slice uses the following dsIndex. For example, after slice 0 is saved, the
		// processed maximum is 0 and the next call works on slice 1.
		dsIndex = runtimeTabular.getProcessedMaxTabularIndex() + 1;
		if (this.savedX != -1 && this.savedY != -1)
		{
			tabularResult.setX(savedX);
			tabularResult.setY(savedY);
			savedX = -1;
			savedY = -1;
		}
		else
		{
			tabularResult.setX(layoutManager.spaceManager.getX());
			tabularResult.setY(layoutManager.spaceManager.getY());
		}
		env.setTOCNodeInfo(layoutManager, tabularResult, parentRecord);
		env.prepareFormulaValue(this, tabularResult, parentRecord);
		// Print for trace
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, 6300033, new Object[] { new Integer(tabularResult.getWidth()), new Integer(tabularResult.getHeight()) });
			JRLog.trace(6, 6300034, new Integer(this.hashCode()));
			traceEnd = System.currentTimeMillis();
			JRLog.trace(6, 6300035, String.valueOf(traceEnd - traceStart));
		}
		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, 6300036, new Object[] { this.tabular, new Long(end - laststart) });
		}
		exitGroup();
		return tabularResult;
	}

	/**
	 * Switches the engine to the tabular's own group tree, if it has one. It is called at the
	 * start of each doLayout because the engine is switched back to savedGroup whenever doLayout
	 * returns.
	 */
	private void enterGroup()
	{
		if(tabularGroup!=null)
		{
			// switch to the group tree of the tabular
			env.engine.setCurrentGroup(tabularGroup);
		}
	}

	/**
	 * Restores the group that was current before initData, but only if the tabular set up a group
	 * of its own.
	 */
	private void exitGroup()
	{
		if(tabularGroup!=null)
		{
			// switch back to the group tree saved in initData
			env.engine.setCurrentGroup(savedGroup);
		}
	}

	/**
	 * Compute the row/column indexes and spans of every DSTabularCell
	 * according to their positions in the Tabular.
	 * @param resultHash the table contains the cell results that haven't been
	 *            added to resultArray but has done executing.
	 */
	private void computeCellIndexes(IntKeyHashtable resultHash)
	{
		DSTabularCell cell = null;
		int minX = 0;
		int minY = 0;
		int maxX = 0;
		int maxY = 0;
		int columnIndex = 0;
		int rowIndex = 0;
		int spacedColCount = 0;
		int spacedRowCount = 0;
		int height = 0;
		int width = 0;
		IntVector keys = resultHash.keys();
		int ix = 0;
		int subX = -1;
		int subY = -1;
		// A vertical tabular is split only along Y, so each slice starts at x 0, and the slice's
		// top grid row becomes row 0 of this result.
		if (vertical)
		{
			subY = runtimeTabular.getDsTabularY(dsIndex);
			subX = 0;
			int spacedRowNum = runtimeTabular.getRowIndex(subY, true);
			for (ix = 0; ix < keys.size(); ix++)
			{
				cell = (DSTabularCell) (resultHash.get(keys.elementAt(ix)));
				minY = cell.getY() + subY;
				spacedRowCount = runtimeTabular.getRowIndex(minY, true);
				maxY = minY + cell.getHeight();
				int maxJetRow = runtimeTabular.getRowIndex(maxY, false);
				// The span counts the grid rows from the one containing the top edge to the one
				// containing the bottom edge. For example, rows 5 to 6 give 6 - 5 + 1 = 2.
				height = maxJetRow - spacedRowCount + 1;
				minX = cell.getX() + subX;
				columnIndex = runtimeTabular.getColumnIndex(minX, true);
				maxX = minX + cell.getWidth();
				int maxJetCol = runtimeTabular.getColumnIndex(maxX, false);
				width = maxJetCol - columnIndex + 1;
				// The row index is relative to the slice. For example, if the slice starts at grid
				// row 4 and the cell's absolute top is in row 5, the row index is 1. Columns are
				// not shifted.
				rowIndex = spacedRowCount - spacedRowNum;
				cell.setRowIndex(rowIndex);
				cell.setColumnIndex(columnIndex);
				cell.setRowSpan(height);
				cell.setColumnSpan(width);

				if (JRLog.isTrace(6))
				{
					JRLog.trace(6, 6300037, new Object[] { cell.getTemplate(), new Integer(cell.getRowIndex()), new Integer(cell.getColumnIndex()), new Integer(cell.getRowSpan()), new Integer(cell.getColumnSpan()) });
				}
			}
		}
		else
		{
			// A horizontal tabular is split only along X, so column indexes are made relative to
			// the slice's first grid column, and row indexes stay absolute.
			subX = runtimeTabular.getDsTabularX(dsIndex);
			subY = 0;
			int spacedColNum = runtimeTabular.getColumnIndex(subX, true);
			for (ix = 0; ix < keys.size(); ix++)
			{
				cell = (DSTabularCell) (resultHash.get(keys.elementAt(ix)));
				minX = cell.getX() + subX;
				spacedColCount = runtimeTabular.getColumnIndex(minX, true);
				maxX = minX + cell.getWidth();
				int maxJetCol = runtimeTabular.getColumnIndex(maxX, false);
				width = maxJetCol - spacedColCount + 1;
				minY = cell.getY() + subY;
				rowIndex = runtimeTabular.getRowIndex(minY, true);
				maxY = minY + cell.getHeight();
				int maxJetRow = runtimeTabular.getRowIndex(maxY, false);
				height = maxJetRow - rowIndex + 1;
				columnIndex = spacedColCount - spacedColNum;
				cell.setRowIndex(rowIndex);
				cell.setColumnIndex(columnIndex);
				cell.setRowSpan(height);
				cell.setColumnSpan(width);
				if (JRLog.isTrace(6))
				{
					JRLog.trace(6, 6300038, new Object[] { cell.getTemplate(), new Integer(cell.getRowIndex()), new Integer(cell.getColumnIndex()), new Integer(cell.getRowSpan()), new Integer(cell.getColumnSpan()) });
				}
			}
		}
	}

	
	/**
	 * Drops the first entry of the current cross page ranges.
	 */
	private void advanceCrossPage()
	{
		// Drops the head of the no-cross-page ranges. Ranges are consumed strictly in list order,
		// and nothing happens when the list is empty.
		if (runtimeTabular.curCanCrossPage.size() > 0)
		{
			runtimeTabular.curCanCrossPage.remove(0);
		}
	}

	/**
	 * Determine whether the first current cross page range starts at gridLoc.
	 * @param gridLoc,grid location of current column/row.
	 */
	private boolean startsAtPage(int gridLoc)
	{
		// Only the head range is checked, so a range is recognized only after all ranges before it
		// in the list have been dropped.
		if (runtimeTabular.curCanCrossPage.size() > 0)
		{
			int[] fromTo = (int[]) runtimeTabular.curCanCrossPage.get(0);
			if (fromTo[0] == gridLoc)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Determine whether the first current cross page range ends at gridLoc.
	 * @param gridLoc,grid location of current column/row.
	 */
	private boolean endsAtPage(int gridLoc)
	{
		if (runtimeTabular.curCanCrossPage.size() > 0)
		{
			int[] fromTo = (int[]) runtimeTabular.curCanCrossPage.get(0);
			if (fromTo[1] == gridLoc)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Called when a page break at the end of a column is taken; does nothing.
	 */
	private void markLayoutChanged()
	{
	}

	/**
	 * Determine if there is a pagebreak at the end for a current column.
	 * @param gridLoc,grid column index
	 */
	private boolean consumeVerticalPageEnd(int gridLoc)
	{
		// Consumes the break, so each end break fires once until reInit restores the list.
		if (runtimeTabular.curPagebreakAtEnd.contains(gridLoc))
		{
			runtimeTabular.curPagebreakAtEnd.removeElement(gridLoc);
			return true;
		}
		return false;
	}

	/**
	 * Called when a page break at the begin of a column is taken; does nothing.
	 */
	private void onPagebreakStart()
	{
	}

	/**
	 * Check if  there is pagebreak at the begin of the current column.
	 * @param gridLoc,the current grid column.
	 */
	private boolean consumeVerticalBeginBreak(int gridLoc)
	{
		// Consumes the begin break, so each one fires once until reInit restores the list.
		if (runtimeTabular.curPagebreakAtBegin.contains(gridLoc))
		{
			runtimeTabular.curPagebreakAtBegin.removeElement(gridLoc);
			return true;
		}
		return false;
	}

	/**
	 * Called when a page break at the end of a row is taken; does nothing.
	 */
	private void onNewPage()
	{
	}

	/**
	 * Checks for a page break when the row index is passed as an argument to
	 * the method.
	 * @param gridLoc the grid row index
	 */
	private boolean consumePageEnd(int gridLoc)
	{
		if (runtimeTabular.curPagebreakAtEnd.contains(gridLoc))
		{
			runtimeTabular.curPagebreakAtEnd.removeElement(gridLoc);
			return true;

		}
		return false;
	}

	/**
	 * Called when a page break at the begin of a row is taken; does nothing.
	 */
	private void onPageBegin()
	{
	}

	/**
	 * Based on the row index argument this method will check to perform a page
	 * break.
	 * @param gridLoc Grid Row index of interest.
	 */
	private boolean consumeBeginBreak(int gridLoc)
	{
		if (runtimeTabular.curPagebreakAtBegin.contains(gridLoc))
		{
			runtimeTabular.curPagebreakAtBegin.removeElement(gridLoc);
			return true;
		}
		return false;
	}

	/**
	 * Positions the children of a result cell according to the cell
	 * alignment, borders and paddings.
	 * @param resultCell the resultCell whose children will be laid out.
	 * @param cellAlign the cell alignment.
	 */
	private void layoutCellChildren(DSTabularCell resultCell, int cellAlign, boolean vertical)
	{
		// Only children whose position value is 0 or 1 are moved. For position 1, the child's own
		// X or Y property is added as an offset on the alignment axis. Children with other
		// position values keep their coordinates.
		Vector children = resultCell.getChildren();
		if (children != null)
		{
			JRVisiableResult child = null;
			int cellWidth = resultCell.getWidth();
			int cellHeight = resultCell.getHeight();
			int cellLeftWidth = ((JetUnitNumber) resultCell.getPropertyByName("border-left-width")).getUnit();
			int cellRightWidth = ((JetUnitNumber) resultCell.getPropertyByName("border-right-width")).getUnit();
			int cellTopWidth = ((JetUnitNumber) resultCell.getPropertyByName("border-top-width")).getUnit();
			int cellBottomWidth = ((JetUnitNumber) resultCell.getPropertyByName("border-bottom-width")).getUnit();
			int cellPaddingRight = ((JetUnitNumber) resultCell.getPropertyByName("padding-right")).getUnit();
			int cellPaddingLeft = ((JetUnitNumber) resultCell.getPropertyByName("padding-left")).getUnit();
			int cellPaddingTop = ((JetUnitNumber) resultCell.getPropertyByName("padding-top")).getUnit();
			int cellPaddingBottom = ((JetUnitNumber) resultCell.getPropertyByName("padding-bottom")).getUnit();
			int offset = 0;
			int pos = 0;
			if (JRLog.isTrace(6))
			{
				JRLog.trace(6, 6300039, new Object[] { resultCell.getTemplate(), new Integer(resultCell.getX()), new Integer(resultCell.getY()), new Integer(resultCell.getWidth()), new Integer(resultCell.getHeight()) });
			}
			for (int i = 0; i < children.size(); i++)
			{
				child = (JRVisiableResult) (children.get(i));
				pos = ((JetEnumeration) child.getPropertyByName("position")).intValue();
				// only children at position 0 or 1 are aligned; position 1 keeps its own offset
				if (pos == 0 || pos == 1)
				{
					if (vertical == true)
					{
						if (pos == 1)
						{
							offset = ((Integer) (child.getPropertyByName("X").getObject())).intValue();
						}
						else
						{
							offset = 0;
						}
						// In a vertical tabular, case 0 puts the child against the left inner
						// edge, case 1 against the right inner edge, and case 2 centres it. The
						// inner edge is the border plus the padding.
						switch (cellAlign)
						{
							case 0 :
								child.setX(cellLeftWidth + cellPaddingLeft + offset);
								break;
							case 1 :
								int cellRight = cellWidth - child.getWidth() - cellRightWidth - cellPaddingRight;
								child.setX(cellRight + offset);
								if (child.getX() < cellLeftWidth + cellPaddingLeft)
								{
									child.setX(cellLeftWidth + cellPaddingLeft);
								}
								break;
							case 2 :
								// Centring uses integer division. For example, with cell width
								// 100, borders of 1 and 1, padding of 2 and 2, and a child 40
								// wide, X = (100 - 6 - 40) / 2 + 3 = 30. A child wider than the
								// content area is pinned to the left inner edge.
								child.setX((cellWidth - cellLeftWidth - cellPaddingLeft - cellPaddingRight - cellRightWidth - child.getWidth()) / 2 + cellLeftWidth + cellPaddingLeft + offset);
								if (child.getX() < cellLeftWidth + cellPaddingLeft)
								{
									child.setX(cellLeftWidth + cellPaddingLeft);
								}
								break;
						}
						// The top border and padding are added to the child's current Y, not used
						// in place of it.
						child.setY(cellTopWidth + cellPaddingTop + child.getY());
					}
					else
					{
						if (pos == 1)
						{
							offset = ((Integer) (child.getPropertyByName("Y").getObject())).intValue();
						}
						else
						{
							offset = 0;
						}
						// In a horizontal tabular, case 0 centres the child vertically, case 1
						// puts it at the top inner edge, and case 2 at the bottom inner edge. X is
						// shifted by the left border and padding.
						switch (cellAlign)
						{
							case 0 :
								child.setY((cellHeight - cellTopWidth - cellPaddingTop - cellPaddingBottom - cellBottomWidth - child.getHeight()) / 2 + cellTopWidth + cellPaddingTop + offset);
								if (child.getY() < cellTopWidth + cellPaddingTop)
								{
									child.setY(cellTopWidth + cellPaddingTop);
								}
								break;
							case 1 :
								child.setY(cellTopWidth + cellPaddingTop + offset);
								break;
							case 2 :
								child.setY(cellHeight - child.getHeight() - cellBottomWidth - cellPaddingBottom + offset);
								if (child.getY() < cellTopWidth + cellPaddingTop)
								{
									child.setY(cellTopWidth + cellPaddingTop);
								}
								break;
						}
						child.setX(cellLeftWidth + cellPaddingLeft + child.getX());
					}
				}
				if (JRLog.isTrace(6))
				{
					JRLog.trace(6, 6300040, new Object[] { child.getTemplate(), new Integer(child.getX()), new Integer(child.getY()), new Integer(child.getWidth()), new Integer(child.getHeight()) });
				}
			}
		}

	}

	/**
	 * Sets the position and size of every result cell from the
	 * runtimeTabular.
	 * @param cellResults  contains all the cells to be layed out.
	 */

	private void layoutCells(IntKeyHashtable cellResults)
	{
		// The bounds for this slice come from runtimeTabular under the current dsIndex. The width
		// and height are capped by the maximum space the cell may take on this page.
		IntVector resultKeys = cellResults.keys();
		DSTabularCell oneCell = null;
		if (resultKeys != null)
		{
			for (int ix = 0; ix < resultKeys.size(); ix++)
			{
				int cellID = resultKeys.elementAt(ix);
				oneCell = (DSTabularCell) (cellResults.get(cellID));
				int x = runtimeTabular.getDsCellX(dsIndex, cellID);
				oneCell.setX(x);
				int y = runtimeTabular.getDsCellY(dsIndex, cellID);
				oneCell.setY(y);
				int[] cellDimension = runtimeTabular.getMaxRuntimeCellSpace(dsIndex, cellID, pageWidth, pageHeight);
				int width = runtimeTabular.getCurDsCellWidth(dsIndex, oneCell.getTemplate(), cellDimension[0]);
				oneCell.setWidth(width);
				int height = runtimeTabular.getCurDsCellHeight(dsIndex, oneCell.getTemplate(), cellDimension[1]);
				oneCell.setHeight(height);
			}
		}
	}

	/**
	 * position the childResults into cellresults. In this process, every child
	 * result is inspected, as it is in fact a <code>DSTabularCell</code>.
	 * On return, a child has been appropriately sized and positioned within the
	 * tabularResult parent.
	 **/
	private void positionChildren()
	{
		DSTabularCell cellResult = null;
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;
		int cellAlign = 0;
		int myIndex;
		// Visits every cell that was added to this slice, including repeated cells and restored
		// copies, and looks each one up by its template.
		Vector children = tabularResult.getChildren();
		if (children != null)
		{
			for (int i = 0; i < children.size(); i++)
			{
				cellResult = (DSTabularCell) children.get(i);
				myIndex = runtimeTabular.getCellIndex(cellResult.getTemplate());
				x = runtimeTabular.getDsCellX(dsIndex, myIndex);
				cellResult.setX(x);
				y = runtimeTabular.getDsCellY(dsIndex, myIndex);
				cellResult.setY(y);
				width = runtimeTabular.getDsCellWidth(dsIndex, myIndex);
				cellResult.setWidth(width);
				height = runtimeTabular.getDsCellHeight(dsIndex, myIndex);
				cellResult.setHeight(height);
				// A vertical tabular aligns contents horizontally, and a horizontal tabular aligns
				// them vertically.
				if (vertical)
				{
					cellAlign = ((JetEnumeration) cellResult.getPropertyByName("HorizontalAlignment")).intValue();
				}
				else
				{
					cellAlign = ((JetEnumeration) cellResult.getPropertyByName("VerticalAlignment")).intValue();
				}
				// position the children depending on alignment
				// and on the maximum cell size.
				layoutCellChildren(cellResult, cellAlign, vertical);
			}
		}
	}

	/**
	 * The width is the sum of the widths of the cells whose Y equals the smallest Y. The height is
	 * the sum of the heights of the cells whose X equals minLeft. For example, top-row cells 100
	 * and 150 wide give a width of 250. In a vertical tabular, minLeft stays 0, and in a
	 * horizontal one, minTop stays 0.
	 */
	private void setTabularSize(IntKeyHashtable curResultCells)
	{
		int width = 0;
		int height = 0;
		IntVector resultKeys = curResultCells.keys();
		DSTabularCell resultCell = null;
		int minLeft = 0;
		int minTop = 0;
		int curHeight = 0;
		int curWidth = 0;
		if (vertical)
		{
			int tmpY = Integer.MAX_VALUE;
			for (int ix = 0; ix < resultKeys.size(); ix++)
			{
				resultCell = (DSTabularCell) curResultCells.get(resultKeys.elementAt(ix));
				if (resultCell.getY() < tmpY)
					tmpY = resultCell.getY();
			}
			minTop = tmpY;
		}
		else
		{
			int tmpX = Integer.MAX_VALUE;
			for (int ix = 0; ix < resultKeys.size(); ix++)
			{
				resultCell = (DSTabularCell) curResultCells.get(resultKeys.elementAt(ix));
				if (resultCell.getX() < tmpX)
					tmpX = resultCell.getX();
			}
			minLeft = tmpX;
		}
		for (int i = 0; i < resultKeys.size(); i++)
		{
			resultCell = (DSTabularCell) curResultCells.get(resultKeys.elementAt(i));
			if (resultCell.getY() == minTop)
			{
				curWidth = resultCell.getWidth();
				width = width + curWidth;
			}
			if (resultCell.getX() == minLeft)
			{
				curHeight = resultCell.getHeight();
				height = height + curHeight;
			}
		}

		// The slice size is stored under dsIndex so that later slices and computeCellIndexes can
		// read it.
		this.runtimeTabular.setDsTabularWidthHeight(dsIndex, width, height);
		tabularResult.setWidth(width);
		tabularResult.setHeight(height);
	}

	/**
	 * Returns whether all result cells are complete and fit into the
	 * processed tabular size. Without any auto size it returns false.
	 */
	private boolean canAdvance(IntKeyHashtable curResultCells)
	{
		AbstractCreator creator = null;
		boolean finished = true;
		// Without any auto size, the resume position is never advanced through this method.
		if (!horizontalAutoSize && !verticalAutoSize)
		{
			//if neither horizontalAutoSize nor verticalAutoSize is true,
			//return false directly.
			return false;
		}
		IntVector resultKeys = curResultCells.keys();
		int resultKey = -1;
		if (resultKeys != null)
		{
			for (int i = 0; i < resultKeys.size(); i++)
			{
				resultKey = resultKeys.elementAt(i);
				creator = (AbstractCreator) (creatorsByCell.get(resultKey));
				if (creator != null)
				{
					if (creator.getStateCode() == 3)
					{
						//when one cell don't reach its' end. return false directly.
						return false;
					}
				}
			}
			if (finished)
			{
				//when all cells are complete,
				//check whether they fit into the processed tabular size.
				int tabularHeight = 0;
				int tabularWidth = 0;
				int cellY = 0;
				int cellX = 0;
				int cellHeight = 0;
				int cellWidth = 0;
				// Each cell's grid bottom, Y plus height, must lie within the height processed up
				// to dsIndex, or within the width in the horizontal case. For example, a cell at Y
				// 80 that is 40 high needs a processed height of at least 120.
				if (vertical)
				{
					tabularHeight = runtimeTabular.getProcessedTabularHeight(dsIndex);
					for (int i = 0; i < resultKeys.size(); i++)
					{
						resultKey = resultKeys.elementAt(i);
						cellY = (int) runtimeTabular.getCellY(resultKey);
						cellHeight = runtimeTabular.getCellHeight(resultKey);
						if (cellY + cellHeight > tabularHeight)
						{
							//if one cell can't fit into the tabular size, return false
							finished = false;
						}
					}
				}
				else
				{
					tabularWidth = runtimeTabular.getProcessedTabularWidth(dsIndex);
					for (int i = 0; i < resultKeys.size(); i++)
					{
						resultKey = resultKeys.elementAt(i);
						cellX = (int) runtimeTabular.getCellX(resultKey);
						cellWidth = runtimeTabular.getCellWidth(resultKey);
						if (cellX + cellWidth > tabularWidth)
						{
							//if one cell can't fit into the tabular size, return false
							finished = false;
						}
					}
				}
			}
		}

		return finished;
	}

	/**
	 * Returns whether no cell creator is still in progress (state 3). If so,
	 * all cell creators are released.
	 */
	private boolean releaseIncomplete()
	{
		// This is all or nothing. If any creator is still in state 3, the map is left untouched.
		// Otherwise every creator is dropped, so cells laid out later get new creators from
		// CreatorFactory.
		AbstractCreator creator = null;
		boolean allfinished = true;
		IntVector keys = creatorsByCell.keys();
		if (keys != null)
		{
			for (int i = 0; i < keys.size(); i++)
			{
				creator = (AbstractCreator) (creatorsByCell.get(keys.elementAt(i)));
				if (creator.getStateCode() == 3)
				{
					allfinished = false;
					break;
				}
			}
			if (allfinished)
			{
				for (int i = 0; i < keys.size(); i++)
				{
					creatorsByCell.remove(keys.elementAt(i));
				}
			}
		}
		return allfinished;
	}

	/**
	 * Returns false if a cell of the grid row (vertical) or column at
	 * currentLoc, up to lastIndex, has a creator not in state 3.
	 */
	private boolean isCellFree(int currentLoc, int lastIndex)
	{
		// True when no creator in the row (vertical) or column (horizontal) has left state 3. Grid
		// positions without a creator do not count.
		boolean result = true;
		AbstractCreator creator = null;
		if (!horizontalAutoSize && !verticalAutoSize)
		{
			//if neither horizontalAutoSize nor verticalAutoSize is true,
			//return false directly.
			return false;
		}
		int cellIndex = 0;
		if (vertical)
		{
			for (int i = 0; i <= lastIndex; i++)
			{
				cellIndex = runtimeTabular.findTabularCellByGridCell(i, currentLoc);
				if (this.creatorsByCell.containsKey(cellIndex))
				{
					creator = (AbstractCreator) this.creatorsByCell.get(cellIndex);
					if (creator.getStateCode() != 3)
					{
						result = false;
						break;
					}
				}
			}
		}
		else
		{
			for (int i = 0; i <= lastIndex; i++)
			{
				cellIndex = runtimeTabular.findTabularCellByGridCell(currentLoc, i);
				if (this.creatorsByCell.containsKey(cellIndex))
				{
					creator = (AbstractCreator) this.creatorsByCell.get(cellIndex);
					if (creator.getStateCode() != 3)
					{
						result = false;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Method expands the current cell cellIndex to take up the x, y or whatever
	 * dimension is required so that the cellResult can be placed
	 * The method also informs the runtimeTabular table that it has to updates it matrix to
	 * include the correct maximum X/Y.
	 */
	private void growCellToFit(JRVisiableResult cellResult, IntVector keys)
	{
		int cellIndex = runtimeTabular.getCellIndex(cellResult.getTemplate());
		int proWidth = 0;
		int proHeight = 0;
		if (vertical)
		{
			if (horizontalAutoSize)
			{
				if (cellResult.getWidth() > runtimeTabular.getCellWidth(cellIndex))
				{
					// we have to expand the the cell in width to take us
					runtimeTabular.changeTabularCellWidthHeight(cellIndex, cellResult.getWidth(), -1, keys);
				}
			}
			if (verticalAutoSize)
			{
				// The height is compared with the space already taken by this cell in earlier
				// slices added on. For example, a result 30 high with 20 taken before, in a
				// 40-high cell, grows the cell to 50. Width is compared directly.
				proHeight = runtimeTabular.getProHeight(dsIndex, cellIndex);
				if (cellResult.getHeight() + proHeight > runtimeTabular.getCellHeight(cellIndex))
				{
					// we have to expand this cell in regards to the height of the
					// result string
					runtimeTabular.changeTabularCellWidthHeight(cellIndex, -1, cellResult.getHeight() + proHeight, keys);
				}
			}
		}
		else

		{	//!vertical
			if (horizontalAutoSize)
			{
				// In a horizontal tabular, the width gets the earlier slices added on and the
				// height is compared directly.
				proWidth = runtimeTabular.getProWidth(dsIndex, cellIndex);
				if (cellResult.getWidth() + proWidth > runtimeTabular.getCellWidth(cellIndex))
				{
					// we have to expand the the cell in width to take us
					runtimeTabular.changeTabularCellWidthHeight(cellIndex, cellResult.getWidth() + proWidth, -1, keys);
				}
			}
			if (verticalAutoSize)
			{
				if (cellResult.getHeight() > runtimeTabular.getCellHeight(cellIndex))
				{
					// we have to expand this cell in regards to the height of the
					// result string
					runtimeTabular.changeTabularCellWidthHeight(cellIndex, -1, cellResult.getHeight(), keys);
				}
			}
		}
	}

	/**
	 * Lays out the result cells and asks the tabular manager whether they
	 * fill the available space.
	 */
	private boolean isFull(IntKeyHashtable cellResults)
	{
		// Bounds must be current before the tabular manager can judge whether the space is full,
		// so this check also moves the cells.
		layoutCells(cellResults);
		return tabularManager.isFull(cellResults);
	}

	private void collectRepeatCells(IntKeyHashtable holder)
	{
		// Rebuilt on every call from the current slice only. Only repeatContent cells whose
		// creator has reached state 0 are kept, and their results serve as the templates for the
		// next slices.
		this.repeatCells.clear();
		IntVector keys = holder.keys();
		int ix = 0;
		AbstractCreator c = null;
		if (keys != null)
		{
			for (int i = 0; i < keys.size(); i++)
			{
				ix = keys.elementAt(i);
				if(this.repeatCellIds.contains(ix)){
					c = (AbstractCreator) this.creatorsByCell.get(ix);
					if(c != null && c.getStateCode() == 0){
						this.repeatCells.put(ix, holder.get(ix));
					}
				}
					
			}
		}
	}

	public JRObjectTemplate getTemplate()
	{
		return tabular;
	}

}
