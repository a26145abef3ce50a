/*
 * Lays out a computed crosstab for a report and then cuts it into page-sized pieces. layout stores
 * the record, and initState reads the template flags, the header cells, groups and aggregate
 * values, sorts the field templates and measures the column widths and row heights. buildBlocks
 * picks the columns that fit the usable width, fills one CTBlock through layoutColumns and
 * layoutRows, and then adjustRowHeights applies the collected row heights. blockSplit walks that
 * block from the saved header and body positions, copies header rows with addRowCells and body
 * rows with addColumnCells into a new DSCrossTab, and records where the next call resumes. Much
 * state is shared through fields: the repeated-aggregate counters aggDefCount, splitCell and
 * bundleUsage are advanced and restored across these methods, and nodeSizes carries line heights
 * from layoutRows to adjustRowHeights.
 */
package jet.rptengine;

import com.mirevo.datatypes.DataTypeUtils;
import com.mirevo.util.JRLog;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.crosstab.CTCrossTab;
import jet.crosstab.CTCrossTabDef;
import jet.crosstab.CTGroup;
import jet.crosstab.CTHdrCell;
import jet.crosstab.CTHdrDef;
import jet.crosstab.CTNode;
import jet.crosstab.CrosstabData;
import jet.crosstab.CrosstabDataAdapter;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.naming.PropertyNameConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBox;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdDBTitleField;
import jet.report.JetRptCTHdLabelField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptField;
import jet.report.JetRptForm;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptengine.creator.FormCreator;
import jet.util.DbValueFormat;
import jet.util.FontSets;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.Propertiable;
import jet.util.ReportFormat;

/**
 * Implements SplittableDSComponent. An instance is prepared by the init overloads, laid out by
 * layout, and then asked through blockSplit for page pieces, with xHeaderPosition,
 * yHeaderAndBodyPosition and colPositionOfBlock carrying the resume points between calls.
 */
public class JDSCrossTab extends DSCrossTab implements SplittableDSComponent
{
	/**
	 * Read from the template's isTableStyle in initState. When true, a header cell that covers
	 * several grid positions is repeated as a duplicated field in each position, instead of one
	 * field stretched over them with a row or column span.
	 */
	private boolean tableStyle = false;
	/**
	 * When true, aggCount is forced to 1 and the templates of every aggregate definition wait in
	 * shadowAggFields and shadowLabelFields; applyAggFormats and applyLabelFormats copy one
	 * definition at a time into slot 0 as the layout moves across column bundles or row ranges.
	 */
	private boolean repeatAgg = false;
	/**
	 * Set from isOutSideAggTitle. In vertical layout it puts the aggregate label column before the
	 * row header columns instead of after them, and it changes which header row index draws the
	 * empty corner in addRowCells.
	 */
	private boolean outsideAggTitle;
	/**
	 * Set by setDhtml. When true, createSplitTab fills a column header vector for each piece, and
	 * every grid info added by addRowCells or addColumnCells gets the current rectCount as its
	 * yCoord.
	 */
	private boolean dhtml;
	/**
	 * Raised only inside createSplitTab while the header rows are collected for the DHTML header
	 * vector, so addRowCells records grid infos there without adding the fields to the piece.
	 */
	private boolean suppressAdd;
	/**
	 * Page height available for one piece, set by setUseableHeight; blockSplit fits header and
	 * body rows into it, and layoutColumns and adjustRowHeights compare the header and row totals
	 * with it to clear the new-space flags.
	 */
	private int useableHeight;
	/**
	 * First expanded column of the next block. buildBlocks copies it into nextCol before
	 * fitBlockColumns and stores the advanced nextCol back, so successive layouts move across the
	 * columns; a caller can read or reset it through the accessors.
	 */
	private int colPositionOfBlock;
	/**
	 * Reset to 0 at the start of blockSplit and incremented for each header or body row emitted,
	 * so in DHTML mode each grid info carries the number of the row it was emitted in.
	 */
	private int rectCount;
	private final int zeroValue = 0;
	private final int oneValue = 1;
	private JReportEngine engine = null;
	private JetRptCTCrossTab crossTabTemplate;
	private CTCrossTab crossTab;
	private CTCrossTabDef communicator;
	private JRecord record;
	/**
	 * Width the row header area plus the chosen body columns may take. fitBlockColumns replaces it
	 * with Integer.MAX_VALUE when even the first column of a block is wider, so that column is
	 * still placed.
	 */
	private int useableWidth;
	/**
	 * Stays -1 unless a single column was wider than the usable width; then it keeps that original
	 * width, and createSplitTab gives each piece this width instead of the block width.
	 */
	private int splitWidth = -1;
	/**
	 * Column header cells indexed [header level][expanded column]; a null entry means a cell above
	 * or to the left spans into this position. initState moves entries when a hidden total column
	 * sits on the left.
	 */
	private CTHdrCell xHdrCells[][];
	/**
	 * Row header cells indexed [header level][expanded row], with the same null-means-spanned rule
	 * and the same moving of entries for hidden totals on top.
	 */
	private CTHdrCell yHdrCells[][];
	/**
	 * Body groups indexed [expanded column][expanded row]; its lengths define expCol and expRow,
	 * and a null entry is laid out as an empty cell whose fields carry no value.
	 */
	private CTGroup groups[][];
	/**
	 * Values for special aggregate fields indexed [column][row][aggregate]; layoutRows copies a
	 * value into its group when the group holds none at that index.
	 */
	private DbValue aggValues[][][];
	/**
	 * Header templates per level: [level][0] holds the database field template and [level][1] the
	 * text template used for total cells.
	 */
	private JetRptField xHdrTemplates[][];
	private JetRptField yHdrTemplates[][];
	/**
	 * Aggregate templates indexed [column depth][row depth][aggregate index]; in repeat mode only
	 * index 0 exists and its content is swapped by applyAggFormats.
	 */
	private JetRptCTAggField aggFields[][][];
	/**
	 * Aggregate label templates indexed [depth][aggregate index]; depth runs to colCount in
	 * horizontal layout and to rowCount in vertical layout, and the last depth serves columns or
	 * rows that have no total text cell.
	 */
	private JetRptCTHdLabelField labelFields[][];
	/**
	 * Aggregate and label templates of every definition in repeat mode, kept here instead of in
	 * aggFields and labelFields; the apply methods pick those whose index matches the requested
	 * definition.
	 */
	private Vector shadowAggFields = new Vector();
	private Vector shadowLabelFields = new Vector();
	/**
	 * One more than the index of the repeated aggregate whose templates are currently applied:
	 * initState applies index 0 and raises it to 1. Several methods advance it while walking
	 * columns or rows and then restore a saved copy, so each pass starts from the same definition.
	 */
	private int aggDefCount = 0;
	/**
	 * Column position at which buildObjectCellWidths switches to the next repeated aggregate and
	 * fitBlockColumns marks a boundary; it starts at expCol divided by the aggregate count and
	 * grows by bundleSize when a block crosses a boundary. For 12 columns and 3 aggregates it
	 * starts at 4.
	 */
	private int aggStep = 0;
	/**
	 * Number of expanded columns that belong to one repeated aggregate; it is the span of a
	 * repeated label and tells when a block covers more than one bundle.
	 */
	private int bundleSize = 0;
	/**
	 * Created only for repeated aggregates in horizontal layout. fitBlockColumns records the
	 * column counts at which boundaries fall when a block holds more than one bundle;
	 * layoutColumns and layoutRows read element 1 as the next split column and remove it as they
	 * pass it.
	 */
	private IntVector bundleUsage;
	/**
	 * Column where the next repeated aggregate starts inside the current block; 0 means the block
	 * crosses no boundary. buildBlocks clears it after moving to the next aggregate.
	 */
	private int splitCell = 0;
	/**
	 * Running count of columns accepted by fitBlockColumns in repeat mode, across all blocks;
	 * reaching aggStep marks the boundary in splitCell.
	 */
	private int childCount = 0;
	/**
	 * Number of repeated aggregates, or 1 otherwise; layoutRows divides expRow by it to get the
	 * rows that belong to one aggregate in vertical layout.
	 */
	private int colBindCount = 1;
	private boolean colDefsFlag = true;
	private DbValue colDescs[];
	/**
	 * In logic mode, the number of columns one block may show (used by fitBlockColumns) and the
	 * number of body rows one piece shows (used by blockSplit).
	 */
	private int navigatorColNum;
	private int navigatorRowNum;
	/**
	 * Set when a title template exists for that axis; titles then get their own grid positions in
	 * layoutColumns and addRowCells, and the empty corner cell is not drawn.
	 */
	private boolean hasXTitle;
	private boolean hasYTitle;
	private JetRptCTHdDBTitleField xTitleFields[];
	private JetRptCTHdDBTitleField yTitleFields[];
	private boolean changedBlock = true;
	/**
	 * Set by setEmpty; when true, layoutRows flags every body cell grid info as an empty aggregate
	 * grid, whatever its values.
	 */
	private boolean emptyAgg = false;
	/**
	 * Vertical gap between blocks; buildBlocks adds it after each block and removes the last one.
	 */
	private int blockGap;
	/**
	 * Twice the aligned horizontal gap: each column width includes xGap on both sides of its
	 * content, and fields are placed at the column start plus xGap. yPadding does the same
	 * vertically.
	 */
	private int xPadding;
	private int yPadding;
	/**
	 * Number of column header levels, at least 1, so a crosstab without column groups still has
	 * one header row built from the level 0 text template.
	 */
	private int colCount;
	/**
	 * Number of row header levels, at least 1 for the same reason as colCount.
	 */
	private int rowCount;
	/**
	 * Number of aggregate definitions, reduced to 1 in repeat mode because only one template slot
	 * is filled at a time.
	 */
	private int aggCount;
	/**
	 * Counts of expanded body columns and rows, taken from the dimensions of groups.
	 */
	private int expCol;
	private int expRow;
	/**
	 * Widths of the row header columns including padding; in vertical layout one more slot holds
	 * the aggregate label column width.
	 */
	private int colWidths[];
	/**
	 * Template heights of the column header rows including padding; in horizontal layout the extra
	 * last slot holds the label row height. layoutColumns uses these as minimums for the block's
	 * headerHeights.
	 */
	private int rowHeights[];
	/**
	 * Sum of colWidths, the width of the row header area; body columns start at this x unless the
	 * row header is suppressed, in which case they start at xGap.
	 */
	private int totalWidth;
	/**
	 * Sum of the current block's header heights, set at the end of layoutColumns; getXhdHeight
	 * returns it and blockSplit reserves it when the column header is repeated.
	 */
	private int totalHeight;
	/**
	 * Width of each expanded column: the cell widths of its positions plus xPadding.
	 */
	private int bodyColWidths[];
	/**
	 * Widths indexed [column][position within an aggregate line], aligned to the device grid; body
	 * fields and labels at that position take this width.
	 */
	private int cellWidths[][];
	/**
	 * Places aggregate indexes in lines: groupIndex[line][position] gives the aggregate shown at
	 * that place in a body cell. A single aggregate gives one line with one entry.
	 */
	private int groupIndex[][];
	/**
	 * Template height of each aggregate line per expanded row; adjustRowHeights uses it when the
	 * measured height is 0.
	 */
	private int bodyCellHeights[][];
	/**
	 * False for total columns or rows whose text template suppresses the aggregate; hidden ones
	 * are skipped in widths, layout and output.
	 */
	private boolean colVisible[];
	private boolean rowVisible[];
	/**
	 * First visible expanded row, searched only when avoidOrphanHeader is set.
	 */
	private int firstVisibleRow;
	private boolean rowTotalOnTop;
	private boolean columnTotalOnLeft;
	private boolean suppressColHeader = false;
	private boolean suppressRowHeader;
	private boolean repeatRowHeader;
	private boolean avoidOrphanHeader = false;
	private boolean hasBorder = false;
	/**
	 * Blocks built by the latest buildBlocks call; it is cleared first, so it holds at most one
	 * block, which blockSplit reads.
	 */
	private Vector blocks = new Vector();
	/**
	 * Column range of the block being built: fitBlockColumns sets blockStartCol from nextCol and
	 * moves nextCol to the first column that does not fit, or to expCol.
	 */
	private int blockStartCol = 0;
	private int nextCol = 0;
	/**
	 * For each column header level, the last header field placed in the current row; an empty
	 * position to its right widens it, and at a block's first column a span that began in an
	 * earlier block continues from a duplicate of it.
	 */
	private DSCTField rowFirstFields[];
	private CTGridInfo rowFirstInfos[];
	/**
	 * Per column, the lower part of a column header field that was cut at a page end in
	 * addRowCells; it is placed again when a later call reaches the row at its y position.
	 */
	private DSCTField colSplitFields[];
	private CTGridInfo colSplitInfos[];
	/**
	 * Text template to DbChar value, filled by cacheTextValue so createTextField can set the value
	 * without reading the template again.
	 */
	private Hashtable textValues = null;
	private boolean verticalLayout = false;
	private boolean hasXHeader = false;
	/**
	 * Set by setLogicMode. In logic mode layout builds no blocks and returns false, and
	 * fitBlockColumns and blockSplit limit the output to navigatorColNum columns and
	 * navigatorRowNum rows.
	 */
	private boolean logicMode;
	/**
	 * Tells that the crosstab was asked to move to a new space. layout returns false while it is
	 * still set after building blocks; adjustRowHeights clears it when the rows fit and
	 * needSpaceNext is false.
	 */
	private boolean needNewSpace;
	/**
	 * Copy of needNewSpace taken in layoutColumns, cleared there when the column header alone fits
	 * useableHeight.
	 */
	private boolean needSpaceNext;
	/**
	 * Cache of template to form index built by bindFormIndex; -1 is stored as well, so the lookup
	 * runs once per template.
	 */
	private Hashtable formIndexes = null;
	/**
	 * Field NLS manager fetched on first need from the communicator when a template has a data
	 * mapping file; wrapText also uses it to map the measured text.
	 */
	JFieldValueNLSManager nlsManager = null;
	private NLSBundleInfo nlsBundle = null;
	/**
	 * Device resolution and precision flag from the communicator, passed to alignValue with every
	 * size.
	 */
	private int resolution = 96;
	private boolean highPrecision = true;
	/**
	 * Formula environment: crosstabData holds the current header cell, group and nodes while a
	 * formula runs, and dataAdapter exposes it to javaFormula and returns the results by name.
	 */
	private CrosstabDataAdapter dataAdapter = new CrosstabDataAdapter();
	private CrosstabData crosstabData = new CrosstabData();
	private JavaFormula javaFormula = null;
	/**
	 * Formulas queued per field template for this crosstab, taken from the engine; when it is null
	 * no formula runs.
	 */
	private Hashtable formulaMap;
	/**
	 * Offset of the first page served from splitParts; it stays -1 in this class, so
	 * getSplittedComponentInPage returns this crosstab.
	 */
	private int splitOffset = -1;
	private int endYLastPage = -1;
	private int nullCount = 0;
	private int outsideAggTitleCount = 0;
	private int tableStyleCount = 0;
	private int xHeaderIndex = -1;
	private int layoutTextIndex = -1;
	/**
	 * Every piece made by createSplitTab since the last buildBlocks call; buildBlocks clears it.
	 */
	private Vector splitParts = new Vector();
	/**
	 * Resume points for blockSplit: the next column header row and the next expanded body row to
	 * emit. headerRows for the first means the header is done, and expRow for the second means all
	 * rows are done.
	 */
	private int xHeaderPosition;
	private int yHeaderAndBodyPosition;
	/**
	 * Set by blockSplit when the remaining header rows do not fit on the page.
	 */
	private boolean orphanHeader = false;
	/**
	 * Row to (line to height) table that layoutRows fills with the largest line heights seen and
	 * adjustRowHeights reads to size the body fields.
	 */
	IntKeyHashtable nodeSizes;

	/**
	 * Creates an empty crosstab; the init overloads supply the engine, computed data, template and
	 * usable width that layout needs.
	 */
	JDSCrossTab()
	{
	}

	/**
	 * Keeps the engine, the computed crosstab and its definition; initState reads the header
	 * cells, groups and header definitions from the last two.
	 */
	void init(JReportEngine engine, CTCrossTab crossTab, CTCrossTabDef communicator)
	{
		this.engine = engine;
		this.crossTab = crossTab;
		this.communicator = communicator;
	}

	/**
	 * Sets the width fitBlockColumns fills; setUseableWidth does the same.
	 */
	void init(int useableWidth)
	{
		this.useableWidth = useableWidth;
	}

	/**
	 * Sets the template and places the component at the template's X and Y units.
	 */
	void init(JRObjectTemplate template)
	{
		super.setTemplate(template);
		crossTabTemplate = (JetRptCTCrossTab) template;
		setX(((JetUnitNumber)template.getProperty("X")).getUnit());
		setY(((JetUnitNumber)template.getProperty("Y")).getUnit());
	}

	/**
	 * Runs the whole layout for one record: returns true when the sizes were set, false in logic
	 * mode or when a new space is still needed, and on a UserException releases every resource
	 * before rethrowing.
	 */
	boolean layout(JRecord record) throws UserException
	{
		boolean layoutSucceeded = false;
		this.record = record;
		// initializes the instance variables, calculates the sizes of the elements and arranges them in blocks
		if(initState() && !logicMode)
			try
			{
				// The width comes from the widest block and the height from the block heights
				// without the trailing gap.
				int size[] = buildBlocks();
				if(needNewSpace)
				{
					// the size is not set, the component is laid out again in the next space
					return false;
				} else
				{
					setWidth(size[0]);
					setHeight(size[1]);
				}
				layoutSucceeded = true;
			}
			catch(UserException e)
			{
				releaseResources();
				if(JRLog.isError(2))
					JRLog.error(2, e);
				throw e;
			}
		return layoutSucceeded;
	}

	// initializes the instance variables
	private boolean initState()
	{
		// applyFormulas and applyGroupFormulas run nothing when this queue is null.
		formulaMap = engine.getCtFormulaQueue(crossTabTemplate);
		dataAdapter.setCrosstabData(crosstabData);
		nlsBundle = engine.communicator.getNlsBundle();
		resolution = engine.communicator.getResolution();
		highPrecision = engine.communicator.isHighPrecision();
		rowTotalOnTop = ((JetBoolean)crossTabTemplate.getPropertyByName("RowTotalOnTop")).get();
		columnTotalOnLeft = ((JetBoolean)crossTabTemplate.getPropertyByName("ColumnTotalOnLeft")).get();
		repeatRowHeader = ((JetBoolean)crossTabTemplate.getPropertyByName("RepeatRowHeader")).get();
		avoidOrphanHeader = ((JetBoolean)crossTabTemplate.getPropertyByName("AvoidOrphanHeader")).get();
		hasBorder = ((JetBoolean)crossTabTemplate.getPropertyByName("Hasborder")).get();
		// The Hasborder value read above is replaced here, so hasBorder is true and every block
		// allocates grid infos.
		hasBorder = true;
		suppressColHeader = ((JetBoolean)crossTabTemplate.getPropertyByName("SuppressColumnHeader")).get();
		suppressRowHeader = ((JetBoolean)crossTabTemplate.getPropertyByName("SuppressRowHeader")).get();
		formIndexes = new Hashtable();
		tableStyle = crossTabTemplate.isTableStyle.get();
		repeatAgg = crossTabTemplate.repeatAgg.get();
		outsideAggTitle = crossTabTemplate.isOutSideAggTitle.get();

		// the cells of the x header, the y header, the body groups and the aggregate values
		xHdrCells = crossTab.getxHdr();
		yHdrCells = crossTab.getyHdr();
		groups = crossTab.getBody();
		aggValues = crossTab.getAggSpecFldValue();
		// Depths come from the header definitions; the counts are clamped to 1 while aggFields
		// below keeps the raw depths.
		int xHdrDepth = communicator.getColDefs().length;
		int yHdrDepth = communicator.getRowDefs().length;
		colCount = Math.max(xHdrDepth, 1);
		rowCount = Math.max(yHdrDepth, 1);
		aggCount = communicator.getAggDefs().length;
		expCol = groups.length;
		expRow = groups[0].length;
		int aggIndex = 0;
		if(repeatAgg)
		{
			// Example: 3 aggregates over 12 expanded columns give aggStep and bundleSize 4,
			// colBindCount 3 and aggCount 1.
			aggStep = expCol / aggCount;
			bundleSize = aggStep;
			colBindCount = aggCount;
			aggCount = 1;
		}
		nodeSizes = new IntKeyHashtable();

		int bound = zeroValue;
		verticalLayout = crossTabTemplate.verticalLayout.get();
		int allowedNum = crossTabTemplate.boundaryValue.get();
		// arranges the aggregates of a cell in lines of at most allowedNum entries
		if(aggCount > 1)
		{
			// Without a boundary value every aggregate goes in one column (vertical) or one line
			// (horizontal).
			if(allowedNum <= 0)
			{
				if(verticalLayout)
				{
					groupIndex = new int[aggCount][1];
					for(int i = 0; i < aggCount; i++)
					{
						groupIndex[i][0] = i;
					}
				} else
				{
					groupIndex = new int[1][aggCount];
					for(int i = 0; i < aggCount; i++)
					{
						groupIndex[0][i] = i;
					}
				}
			} else
			{
				// Example with 5 aggregates and allowedNum 2: mod 1, boundaries 3, total 2;
				// horizontal layout gives lines [0,1], [2,3], [4], and vertical layout gives
				// [0,2,4] and [1,3], filled by the index formulas below.
				int mod = aggCount % allowedNum;
				int boundaries = mod == 0 ? aggCount / allowedNum : (aggCount - mod) / allowedNum + 1;
				int total = aggCount <= allowedNum ? aggCount : allowedNum;
				if(verticalLayout)
				{
					groupIndex = new int[total][];
					if(mod == 0)
						for(int i = 0; i < total; i++)
						{
							groupIndex[i] = new int[boundaries];
						}
					else
					{
						for(int i = 0; i < mod; i++)
						{
							groupIndex[i] = new int[boundaries];
						}
						for(int i = mod; i < total; i++)
						{
							groupIndex[i] = new int[boundaries - 1];
						}
					}
				} else
				{
					groupIndex = new int[boundaries][];
					if(mod == 0)
					{
						for(int i = 0; i < boundaries; i++)
						{
							groupIndex[i] = new int[total];
						}
					} else
					{
						for(int i = 0; i < boundaries - 1; i++)
						{
							groupIndex[i] = new int[total];
						}
						groupIndex[boundaries - 1] = new int[mod];
					}
				}
				for(int i = 0; i < groupIndex.length; i++)
				{
					for(int c = 0; c < groupIndex[i].length; c++)
					{
						if(verticalLayout)
							groupIndex[i][c] = c * total + i;
						else
							groupIndex[i][c] = i * total + c;
					}
				}
			}
		} else
		{
			// A single aggregate needs one line with one entry; bundleUsage is created here for
			// horizontal repeat mode because aggCount was reduced to 1 above.
			if(repeatAgg && !verticalLayout)
				bundleUsage = new IntVector();
			groupIndex = new int[1][1];
		}
		xHdrTemplates = new JetRptField[colCount][2];
		yHdrTemplates = new JetRptField[rowCount][2];
		// Template arrays are indexed by the depths stored on each template child, so the
		// aggregate array uses the unclamped depths plus one.
		aggFields = new JetRptCTAggField[xHdrDepth + 1][yHdrDepth + 1][aggCount];
		bound = verticalLayout ? rowCount + 1 : colCount + 1;
		labelFields = new JetRptCTHdLabelField[bound][aggCount];
		xTitleFields = new JetRptCTHdDBTitleField[colCount];
		yTitleFields = new JetRptCTHdDBTitleField[rowCount];
		Vector templateChildren = crossTabTemplate.getChildren();
		textValues = new Hashtable();
		// sorts the field templates into the corresponding variables
		for(int i = 0; i < templateChildren.size(); i++)
		{
			Object child = templateChildren.elementAt(i);
			if(child instanceof JetRptCTHdDBField)
			{
				JetRptCTHdDBField field = (JetRptCTHdDBField)child;
				// isXheader picks the axis and depth the level; slot 0 keeps the database field
				// template.
				if(field.isXheader.get())
					xHdrTemplates[field.depth.get()][0] = field;
				else
					yHdrTemplates[field.depth.get()][0] = field;
			} else
			if(child instanceof JetRptCTHdLabelField)
			{
				JetRptCTHdLabelField field = (JetRptCTHdLabelField)child;
				hasXHeader = true;
				// Repeated labels wait in the shadow list until applyLabelFormats places one
				// definition.
				if(repeatAgg)
				{
					shadowLabelFields.add(field);
				} else
				{
					labelFields[field.depth.get()][field.index.get()] = field;
				}
				// Each text based template gets its value cached now; cacheTextValue may read the
				// record that layout stored before calling initState.
				cacheTextValue(field);
			} else
			if(child instanceof JetRptCTHdDBTitleField)
			{
				JetRptCTHdDBTitleField field = (JetRptCTHdDBTitleField)child;
				boolean xHeader = field.isXheader.get();
				int depth = field.depth.get();
				if(xHeader)
				{
					hasXTitle = true;
					xTitleFields[depth] = field;
				} else
				{
					hasYTitle = true;
					yTitleFields[depth] = field;
				}
				cacheTextValue(field);
			} else
			if(child instanceof JetRptCTHdTextField)
			{
				JetRptCTHdTextField field = (JetRptCTHdTextField)child;
				// Slot 1 holds the text template used for total cells.
				if(field.isXheader.get())
					xHdrTemplates[field.depth.get()][1] = field;
				else
					yHdrTemplates[field.depth.get()][1] = field;
				cacheTextValue(field);
			} else
			if(child instanceof JetRptCTAggField)
			{
				JetRptCTAggField field = (JetRptCTAggField)child;
				if(!repeatAgg)
					aggFields[field.xdepth.get()][field.ydepth.get()][field.index.get()] = field;
				else
					shadowAggFields.add(field);
			}
		}
		if(repeatAgg)
		{
			// Places the templates of aggregate 0 and moves aggDefCount to 1 before any size is
			// measured.
			applyAggFormats(aggIndex);
			applyLabelFormats(aggIndex);
			aggDefCount++;
		}
		blockGap = crossTabTemplate.bGap.getUnit();
		xGap = crossTabTemplate.hGap.getUnit();
		yGap = crossTabTemplate.vGap.getUnit();
		// Gaps are aligned first so every padded width and height stays on the device grid.
		xGap = alignValue(xGap, resolution, highPrecision);
		yGap = alignValue(yGap, resolution, highPrecision);
		xPadding = xGap * 2;
		yPadding = yGap * 2;
		totalWidth = 0;
		colWidths = new int[verticalLayout ? rowCount + 1 : rowCount];
		// widths of the row header columns, taken from the template sizes
		for(int i = 0; i < rowCount; i++)
		{
			JetRptField template = null;
			// With no row groups the level 0 column only has a text template, so its width comes
			// from there.
			if(i == 0 && yHdrDepth == 0)
				template = yHdrTemplates[i][1];
			else
				template = yHdrTemplates[i][0];
			colWidths[i] = template.width.getUnit() + xPadding;
			totalWidth += colWidths[i];
		}
		int wd = 0;
		// Vertical label column: for each position of the first line, the first label found over
		// all depths adds its width. Example: labels 600 and 400 wide with xPadding 60 give 1060.
		if(verticalLayout && hasXHeader)
		{
			for(int j = 0; j < groupIndex[0].length; j++)
			{
				for(int k = 0; k < bound; k++)
				{
					JetRptField field = labelFields[k][groupIndex[0][j]];
					if(field != null)
					{
						wd += field.width.getUnit();
						break;
					}
				}
			}

			wd += xPadding;
			colWidths[rowCount] = wd;
			totalWidth += colWidths[rowCount];
		}
		rowHeights = new int[verticalLayout ? colCount : colCount + 1];
		for(int i = 0; i < colCount; i++)
		{
			JetRptField field = null;
			if(i == 0 && xHdrDepth == 0)
				field = xHdrTemplates[i][1];
			else
				field = xHdrTemplates[i][0];
			rowHeights[i] = field.height.getUnit() + yPadding;
		}

		int hd = 0;
		if(!verticalLayout && hasXHeader)
		{
			// The label row is as tall as the tallest repeated label, or, without repeat, the sum
			// over lines of the label at the last depth, falling back to the first depth that has
			// one.
			if(repeatAgg)
			{
				int len = shadowLabelFields.size();
				for(int i = 0; i < len; i++)
				{
					int num = ((JetRptField)shadowLabelFields.get(i)).height.getUnit();
					if(hd < num)
						hd = num;
				}
			} else
			{
				for(int i = 0; i < groupIndex.length; i++)
				{
					JetRptField field = null;
					field = labelFields[labelFields.length - 1][groupIndex[i][0]];
					if(field == null)
					{
						for(int j = 0; j < labelFields.length - 1; j++)
						{
							field = labelFields[j][groupIndex[i][0]];
							if(field != null)
								break;
						}

					}
					hd += field.height.getUnit();
				}

			}
			hd += yPadding;
			rowHeights[colCount] = hd;
		}
		// Template height of each line for each expanded row, used later when a measured height is
		// 0.
		bodyCellHeights = new int[expRow][groupIndex.length];
		for(int i = 0; i < expRow; i++)
		{
			for(int j = 0; j < groupIndex.length; j++)
				bodyCellHeights[i][j] = alignValue(computeCellHeight(i, j), resolution, highPrecision);

		}

		// buildObjectCellWidths switches repeated templates while it walks the columns, so
		// aggregate 0 is applied again afterwards.
		cellWidths = buildObjectCellWidths(columnTotalOnLeft);
		bodyColWidths = new int[cellWidths.length];
		if(repeatAgg && !verticalLayout)
		{
			applyAggFormats(aggIndex);
			applyLabelFormats(aggIndex);
		}
		// Example: cell widths 1200 and 800 with xPadding 60 give a column width of 2060.
		for(int i = 0; i < cellWidths.length; i++)
		{
			for(int j = 0; j < cellWidths[i].length; j++)
				bodyColWidths[i] += cellWidths[i][j];

			bodyColWidths[i] += xPadding;
		}

		// hides the total columns whose header suppresses the aggregate
		colVisible = new boolean[expCol];
		for(int i = 0; i < expCol; i++)
		{
			colVisible[i] = true;
			for(int j = 0; j < colCount; j++)
			{
				CTHdrCell hdrCell = xHdrCells[j][i];
				// A header cell whose type is not true is a total text cell; its column hides when
				// the level's text template suppresses the aggregate.
				if(hdrCell != null && hdrCell.getType() != true)
				{
					JetRptCTHdTextField textField = (JetRptCTHdTextField)xHdrTemplates[hdrCell.getNode().getLayer()][1];
					colVisible[i] = !textField.suppressAggreate.get();
					// With totals on the left, the hidden total's cell is dropped and the higher
					// level cells above it move one column right, so their span still starts at a
					// visible column.
					if(!colVisible[i] && columnTotalOnLeft)
					{
						// moves the upper header cells to the next column
						xHdrCells[j][i] = null;
						for(int k = 0; k < j; k++)
						{
							xHdrCells[k][i + 1] = xHdrCells[k][i];
							xHdrCells[k][i] = null;
						}

					}
				}
			}

		}

		// hides the total rows whose header suppresses the aggregate
		rowVisible = new boolean[expRow];
		for(int i = 0; i < expRow; i++)
		{
			rowVisible[i] = true;
			for(int j = 0; j < rowCount; j++)
			{
				CTHdrCell hdrCell = yHdrCells[j][i];
				if(hdrCell != null && hdrCell.getType() != true)
				{
					JetRptCTHdTextField textField = (JetRptCTHdTextField)yHdrTemplates[hdrCell.getNode().getLayer()][1];
					rowVisible[i] = !textField.suppressAggreate.get();
					// Same move for hidden totals on top: the upper row header cells shift one row
					// down.
					if(!rowVisible[i] && rowTotalOnTop)
					{
						yHdrCells[j][i] = null;
						for(int k = 0; k < j; k++)
						{
							yHdrCells[k][i + 1] = yHdrCells[k][i];
							yHdrCells[k][i] = null;
						}

					}
				}
			}

		}

		if (avoidOrphanHeader)
		{
			for(int i = 0; i < expRow; i++)
			{
				if(rowVisible[i])
				{
					firstVisibleRow = i;
					break;

				}
			}

		}
		// Per level and per column scratch for spanning and carried header fields, made new on
		// every layout.
		rowFirstFields = new DSCTField[colCount];
		rowFirstInfos = new CTGridInfo[colCount];
		colSplitFields = new DSCTField[expCol];
		colSplitInfos = new CTGridInfo[expCol];
		return true;
	}

	/**
	 * Builds cellWidths in the order of the column header node list for the chosen total side.
	 * Each entry is the template width from computeCellWidth or, when that gives -1, the width
	 * bound to the node, then aligned; in repeat mode one width per column is kept and the
	 * aggregate templates switch every aggStep columns, for example at columns 4 and 8 for aggStep
	 * 4.
	 */
	int[][] buildObjectCellWidths(boolean columnTotalOnLeft)
	{
		Vector nodeList = crossTab.getxRoot().getNodeList(columnTotalOnLeft);
		// The first node's bound width array fixes how many positions are measured.
		int width[] = (int[])((CTNode)nodeList.elementAt(0)).getColBindValues()[0];
		int object[][] = new int[nodeList.size()][groupIndex[0].length];
		int len = nodeList.size();
		int length = width.length;
		if(repeatAgg)
			length = 1;
		int aggIndex = 0;
		for(int i = 0; i < len; i++)
		{
			// aggIndex counts the bundles passed, so the definition applied is aggDefCount plus
			// that count.
			if(repeatAgg && !verticalLayout && i == aggStep * (aggIndex + 1))
			{
				applyAggFormats(aggDefCount + aggIndex);
				aggIndex++;
			}
			int a[] = (int[])((CTNode)nodeList.elementAt(i)).getColBindValues()[0];
			for(int j = 0; j < length; j++)
			{
				int num = computeCellWidth(i, j);
				object[i][j] = num == -1 ? a[j] : num;
				object[i][j] = alignValue(object[i][j], resolution, highPrecision);
			}

		}

		return object;
	}

	/* Cell width for object cell
	 *
	 * i - column number
	 * j - aggregate number
	 *
	 * returns -1 when the width bound to the node is to be used
	 */
	int computeCellWidth(int i, int j)
	{
		CTHdrCell hdrCell = null;
		int width = 0;
		int m = i;
		int n = j;
		int unUse[] = new int[groupIndex[0].length];
		// The deepest level that has a cell for this column gives the layer whose templates apply.
		for(int k = colCount - 1; k >= 0; k--)
		{
			if(xHdrCells[k][m] != null)
			{
				hdrCell = xHdrCells[k][m];
				break;
			}
		}

		int xLayer = hdrCell.getNode().getLayer();
		JetRptCTAggField tempFld;
		// Repeat mode uses the single slot; otherwise the aggregate at this position of the first
		// line, at the deepest row level.
		if (repeatAgg && !verticalLayout)
			tempFld = aggFields[xLayer][rowCount - 1][0];
		else
			tempFld = aggFields[xLayer][rowCount - 1][groupIndex[0][n]];
		// flag records that no template exists at the deepest row level; the width of any template
		// found by the search below is then returned even if it is not special.
		boolean flag = tempFld == null ? true : false;
		if(tempFld == null)
		{
			// Searches row levels from the top, first at the first line's aggregate and then at
			// the same position in later lines; a shorter line raises
			// ArrayIndexOutOfBoundsException, which is logged, and the search goes on.
			for(int i1 = 0; i1 < rowCount; i1++)
			{
				tempFld = aggFields[xLayer][i1][groupIndex[0][n]];
				if(tempFld != null)
					break;
				for(int k = 0; k < groupIndex.length; k++)
				{
					try
					{
						tempFld = aggFields[xLayer][i1][groupIndex[k][n]];
						if(tempFld != null)
							break;
					}
					catch(ArrayIndexOutOfBoundsException e)
					{
						if(JRLog.isError(2))
							JRLog.error(2, e);
					}
				}

			}

		}
		if(tempFld != null)
			width = tempFld.width.getUnit();
		// The template width, 0 when none was found, is returned in repeat mode, for special
		// fields and after the fallback search; a normal template at the deepest level returns -1
		// so the node's bound width wins.
		if (repeatAgg && !verticalLayout)
			return width;
		else if(tempFld instanceof JetRptCTAggSpecialField  || flag)
			return width;
		return -1;

	}

	/**
	 * Height of line j for expanded row i: finds the deepest row header cell of the row, then the
	 * first column level with a template for the line's first aggregate at that row layer; 0 when
	 * none exists.
	 */
	private int computeCellHeight(int i, int j)
	{
		CTHdrCell hdrCell = null;
		for(int k = rowCount - 1; k >= 0; k--)
		{
			hdrCell = yHdrCells[k][i];
			if(hdrCell != null)
				break;
		}

		int yLayer = hdrCell.getNode().getLayer();
		JetRptCTAggField tempFld = null;
		for(int k = 0; k < colCount; k++)
		{
			tempFld = aggFields[k][yLayer][groupIndex[j][0]];
			if(tempFld != null)
				break;
		}

		int height = 0;
		if(tempFld != null)
			height = tempFld.height.getUnit();
		return height;
	}

	/**
	 * Builds at most one block starting at colPositionOfBlock, lays out its header and rows,
	 * settles the row heights and returns the block's width and height. Blocks and split pieces
	 * are cleared first, so each call replaces the previous block.
	 */
	public int[] buildBlocks() throws UserException
	{
		int size[] = new int[2];
		size[1] = 0;
		// Vertical repeat labels start again from definition 0.
		if(verticalLayout && repeatAgg && hasXHeader)
			applyLabelFormats(0);
		blocks.clear();
		splitParts.clear();
		// When all columns were consumed no block is added and only the sizes are computed again.
		if(nextCol < expCol)
		{
			nextCol = colPositionOfBlock;
			fitBlockColumns();
			colPositionOfBlock = nextCol;
			// A block covers all expanded rows; only its columns are limited.
			CTBlock block = new CTBlock(colCount, rowCount, expCol, expRow, aggCount, blockStartCol, nextCol, zeroValue, expRow, hasBorder);
			blocks.addElement(block);
			layoutColumns(block);
			layoutRows(block);
			// A repeated aggregate boundary fell inside this block: the next definition is applied
			// and aggStep moves to the next boundary; when bundleUsage recorded several
			// boundaries, the extra ones are skipped as well.
			if(repeatAgg && splitCell != 0)
			{
				applyAggFormats(aggDefCount);
				aggStep += bundleSize;
				aggDefCount++;
				splitCell = 0;
				if(!verticalLayout)
				{
					int usageSize = bundleUsage.size();
					if(usageSize > 1)
					{
						aggStep += bundleSize * (usageSize - 1);
						aggDefCount += (usageSize - 1);
						bundleUsage.removeAllElements();
					}
				}
			}
		}
		// Must run after layoutRows filled nodeSizes and before computeSize, which sums the row
		// heights set there.
		adjustRowHeights();
		for(int i = 0; i < blocks.size(); i++)
		{
			CTBlock block = (CTBlock)blocks.elementAt(i);
			block.computeSize();
			size[0] = Math.max(size[0], block.width);
			size[1] += block.height + blockGap;
		}

		// Gaps only separate blocks, so the one added after the last block is removed.
		size[1] -= blockGap;
		return size;
	}

	// applies the collected body row heights and stretches the row header fields to them
	private void adjustRowHeights()
	{
		DSCTField yHdrBlockFields[] = new DSCTField[rowCount];
		int rowHeight = 0;
		int correction = 0;
		for(int blockSeq = 0; blockSeq < blocks.size(); blockSeq++)
		{
			CTBlock block = (CTBlock)blocks.elementAt(blockSeq);
			DSCTField blockFields[] = new DSCTField[rowCount];
			DSCTField yHdrFields[][] = block.yHdrFields;
			CTGridInfo infos[][] = block.yHdrInfos;
			CTGridInfo hdrBlockInfos[] = new CTGridInfo[rowCount];
			int offsetY = yGap;
			int begRow = block.startRow;
			int endRow = block.endRow;
			for(int r = begRow; r < endRow; r++)
			{
				if(!rowVisible[r])
					continue;
				int tempRowHeight = 0;
				for(int m = 0; m < groupIndex.length; m++)
				{
					int objectHeight = 0;
					// Line heights gathered by layoutRows, which stores an entry for every visible
					// row.
					objectHeight = (Integer)((IntKeyHashtable)nodeSizes.get(r)).get(m);
					for(int c = block.startCol; c < block.endCol; c++)
					{
						if(!colVisible[c])
							continue;
						for(int k = 0; k < groupIndex[m].length; k++)
						{
							DSCTField aggField = block.bodyFields[r][c][groupIndex[m][k]];
							if(aggField == null)
								continue;
							// Every aggregate field of the line in each visible block column takes
							// the line height.
							aggField.setHeight(objectHeight);
						}

					}

					// A line with no measured height falls back to its template height.
					if(objectHeight == 0)
						objectHeight = bodyCellHeights[r][m];
					tempRowHeight += objectHeight;
				}

				// The row height is the sum of its line heights plus padding, aligned.
				block.rowHeights[r] = alignValue(tempRowHeight + yPadding, resolution, highPrecision);
				rowHeight += block.rowHeights[r];
				// correction remembers that the running row height overflowed the page while a new
				// space was requested, which keeps needNewSpace set.
				if(needNewSpace && rowHeight + totalHeight > useableHeight)
					correction = 1;
				if(!suppressRowHeader)
				{
					for(int k = 0; k < rowCount; k++)
					{
						// Header fields starting in this row are placed at the row top and
						// remembered per level; table style also keeps copies to refill the
						// following rows.
						if(yHdrFields[r][k] != null){
							yHdrFields[r][k].setY(offsetY);
							blockFields[k] = yHdrFields[r][k];
							if (tableStyle)
							{
								yHdrBlockFields[k] = yHdrFields[r][k].duplicate();
								hdrBlockInfos[k] = infos[r][k].duplicate();
							}
						}
					}

					// the header fields that end in this row are stretched to its bottom
					int startK = -1;
					int nextRow = r + 1;
					for(; nextRow < endRow; nextRow++)
					{
						if(!rowVisible[nextRow])
							continue;
						for(int k = 0; k < rowCount; k++)
						{
							if(yHdrFields[nextRow][k] == null)
								continue;
							startK = k;
							break;
						}

						break;
					}

					// After the last visible row every level ends, and in table style every level
					// is closed at each row.
					if(nextRow == endRow)
						startK = 0;
					if(tableStyle)
						startK = 0;
					// The row grows to the bottom of the tallest header field that ends in it.
					for(int kk = startK; kk < rowCount; kk++)
						if(blockFields[kk] != null)
							tempRowHeight = alignValue(Math.max(tempRowHeight, blockFields[kk].getY() + blockFields[kk].getHeight() - offsetY), resolution, highPrecision);

					for(int kk = startK; kk < rowCount; kk++)
					{
						if(blockFields[kk] != null)
						{
							if (tableStyle)
							{
								blockFields[kk].setHeight(tempRowHeight);
								blockFields[kk].setY(offsetY);
							}
							else
								blockFields[kk].setHeight(offsetY + tempRowHeight - blockFields[kk].getY());
							blockFields[kk] = null;
						} else
						{
							// Table style: a level with no own field in this row gets a copy of
							// that level's last field, unless its template is a text template.
							if(tableStyle && !(yHdrBlockFields[kk].getTemplate() instanceof JetRptCTHdTextField))
							{
								yHdrFields[r][kk] = yHdrBlockFields[kk].duplicate();
								yHdrFields[r][kk].setY(offsetY);
								yHdrFields[r][kk].setHeight(tempRowHeight);
								infos[r][kk] = hdrBlockInfos[kk].duplicate();
								infos[r][kk].resetChild(yHdrFields[r][kk]);
							}
						}
					}
				}
				offsetY += tempRowHeight + yPadding;
			}
			// needNewSpace is cleared only when no visible row overflowed and the column header
			// alone did not overflow either.
			if(correction == 0 && !needSpaceNext)
				needNewSpace = false;
		}

	}

	// determines the columns of the next block from the useable width
	private void fitBlockColumns() throws UserException
	{
		int navigatorEndColumn = 0;
		// In logic mode the block stops after navigatorColNum columns. Example: colPositionOfBlock
		// 10, navigatorColNum 5 and expCol 30 give end column 14, so column 15 is refused.
		if(logicMode)
		{
			if(colPositionOfBlock + navigatorColNum >= expCol - 1)
				navigatorEndColumn = expCol - 1;
			else
				navigatorEndColumn = colPositionOfBlock + navigatorColNum - 1;
		}

		this.blockStartCol = nextCol;
		// The width starts with the row header area.
		int width = totalWidth;
		for(int c = blockStartCol; c < expCol; c++)
		{
			if(!colVisible[c])
				continue;
			if(width + bodyColWidths[c] <= useableWidth && (!logicMode || c != navigatorEndColumn + 1))
			{
				width += bodyColWidths[c];
				// Repeat mode bookkeeping: the column that completes aggStep becomes splitCell,
				// and once the block spans more than one bundle the first split and each later
				// bundle end are recorded. Example with bundleSize 4 from column 0: at column 8, 9
				// / 4 is 2, so recording starts.
				if(repeatAgg && !verticalLayout)
				{
					childCount++;
					if(childCount == aggStep)
						splitCell = childCount;
					if((c + 1 - blockStartCol) / bundleSize > 1)
					{
						if(bundleUsage.size() == zeroValue)
							bundleUsage.addElement(splitCell);
						if(childCount % bundleSize == zeroValue)
							bundleUsage.addElement(childCount);
					}
				}
			} else
			{
				// The first refused column starts the next block; the method returns unless
				// nothing fit yet.
				nextCol = c;
				if(nextCol != blockStartCol)
					return;
				// the first column alone is wider than the useable width
				splitWidth = useableWidth;
				// Lifting the limit and stepping back makes the loop accept this column alone on
				// its next turn.
				useableWidth = Integer.MAX_VALUE;
				c--;
			}
		}

		// Every remaining visible column fit, so the next block starts after the last column.
		nextCol = expCol;
	}

	/**
	 * Builds the column header rows of a block: creates data or text fields per level, spreads
	 * spanning cells through column and row spans or, in table style, duplicates, wraps text and
	 * fixes each row's height in headerHeights, then adds the aggregate label row and the titles.
	 * With the column header suppressed nothing is built and headerHeights stays 0.
	 */
	private void layoutColumns(CTBlock block)
	{
		if(suppressColHeader)
			return;
		int startCol = block.startCol;
		int endCol = block.endCol;
		int heights[] = block.headerHeights;
		DSCTField xHdrFields[][] = block.xHdrFields;
		CTGridInfo xHdrInfos[][] = block.xHdrInfos;
		DSCTField hdrAggFields[][] = block.hdrAggFields;
		CTGridInfo hdrAggInfos[] = block.hdrAggInfos;
		DSCTField cellField = null;
		CTGridInfo cellInfo = null;
		int colSpan = 1;
		CTGridInfo colSpanInfo = null;
		int xTitleShiftIndex = 0;
		// With both kinds of title present the header grid shifts right, by one column or, in
		// vertical layout, by the row header and label columns.
		if (hasXTitle && hasYTitle)
		{
			if (verticalLayout)
				xTitleShiftIndex = rowCount + 1;
			else
				xTitleShiftIndex = 1;
		}
		int shiftIndex = xTitleShiftIndex;
		DSCTField xTitles[] = block.xTitles;
		CTGridInfo xTitleInfos[] = block.xTitleInfos;
		DSCTField yTitles[] = block.yTitles;
		CTGridInfo yTitleInfos[] = block.yTitleInfos;
		// column -> header row of its text cell
		Hashtable table = new Hashtable();
		for(int r = 0; r < colCount; r++)
		{
			// Header fields start after the row header area, or at xGap when it is suppressed.
			int tempX = suppressRowHeader ? xGap : totalWidth;
			for(int c = startCol; c < endCol; c++)
			{
				if(!colVisible[c])
					continue;
				CTHdrCell hdrCell = xHdrCells[r][c];
				if(hdrCell != null)
				{
					colSpan = 1;
					boolean isText = hdrCell.getType() != true;
					// Text cells take the template at the node's layer, data cells the template
					// one level lower.
					int xLayer = hdrCell.getNode().getLayer() - (isText ? zeroValue : oneValue);
					if(isText)
					{
						xHdrFields[r][c] = createTextField(engine, (JetRptCTHdTextField)xHdrTemplates[xLayer][isText ? oneValue : zeroValue], c, r);
						if(hasBorder)
						{
							xHdrInfos[r][c] = createInfo(xLayer - 1, -1, c + shiftIndex, r, oneValue);
							xHdrInfos[r][c].add(xHdrFields[r][c]);
							// A total text cell spans down to the last header row unless table
							// style duplicates it. Example: colCount 3 and a text cell at row 1
							// give a row span of 2.
							if(!tableStyle)
								xHdrInfos[r][c].setRowSpan(colCount - r);
							colSpanInfo = xHdrInfos[r][c];
						}
						table.put(new Integer(c), new Integer(r));
					} else
					{
						xHdrFields[r][c] = createDataField(engine, (JetRptCTDBField)xHdrTemplates[xLayer][isText ? oneValue : zeroValue], (DbValue)hdrCell.getValue(), c, r);
						applyFormulas(hdrCell, xHdrFields[r][c], (JetRptCTDBField)xHdrTemplates[xLayer][isText ? oneValue : zeroValue]);
						if(hasBorder)
						{
							xHdrInfos[r][c] = createInfo(xLayer, -1, c + shiftIndex, r, oneValue);
							xHdrInfos[r][c].add(xHdrFields[r][c]);
							colSpanInfo = xHdrInfos[r][c];
						}
					}
				} else
				if(r != colCount - 1 && !tableStyle)
				{
					colSpan++;
					if(colSpanInfo != null)
						colSpanInfo.setColSpan(colSpan);
				}
				if(xHdrFields[r][c] != null)
				{
					xHdrFields[r][c].setX(tempX + xGap);
					xHdrFields[r][c].setWidth(bodyColWidths[c] - xPadding);
					if(tableStyle)
					{
						cellField = xHdrFields[r][c].duplicate();
						cellInfo = xHdrInfos[r][c];
					}
					rowFirstFields[r] = xHdrFields[r][c];
					if(hasBorder)
						rowFirstInfos[r] = xHdrInfos[r][c];
				} else
				if(findHeaderRow(r, c) == -1)
				{
					if(c == startCol)
					{
						// the header cell started in a previous block
						xHdrFields[r][c] = rowFirstFields[r].duplicate();
						int startX = suppressRowHeader ? xGap : totalWidth;
						xHdrFields[r][c].setX(startX + xGap);
						xHdrFields[r][c].setWidth(bodyColWidths[c] - xPadding);
						rowFirstFields[r] = xHdrFields[r][c];
						if(tableStyle)
							cellField = xHdrFields[r][c].duplicate();
						if(hasBorder)
						{
							xHdrInfos[r][c] = rowFirstInfos[r].duplicate();
							rowFirstInfos[r] = xHdrInfos[r][c];
							colSpanInfo = xHdrInfos[r][c];
							colSpanInfo.setColSpan(1);
							colSpan = 1;
							Vector children = new Vector();
							children.addElement(xHdrFields[r][c]);
							xHdrInfos[r][c].setChildList(children);
							if(tableStyle)
								cellInfo = xHdrInfos[r][c];
						}
					} else
					{
						// Table style repeats the spanning cell as a separate field; otherwise the
						// field that started the span widens by this column.
						if(cellField != null && tableStyle)
						{
							xHdrFields[r][c] = cellField.duplicate();
							xHdrFields[r][c].setX(tempX + xGap);
							xHdrFields[r][c].setWidth(bodyColWidths[c] - xPadding);
							xHdrInfos[r][c] = cellInfo;
						} else
							rowFirstFields[r].setWidth(rowFirstFields[r].getWidth() + bodyColWidths[c]);
					}
				}
				tempX += bodyColWidths[c];
			}

			// Wrapping can make header fields taller than their templates.
			for(int c = startCol; c < endCol; c++)
			{
				if(xHdrFields[r][c] == null)
					continue;
				wrapText(xHdrFields[r][c], record);
			}

			// Upper rows take the tallest data field, since text cells there span down; the last
			// row also covers text cells from above by subtracting the heights they already fill.
			// Example: heights[1] of 300 and a 700 high text field at row 1 with colCount 3 need
			// 400 in row 2.
			int rowHeight = alignValue(rowHeights[r] - yPadding, resolution, highPrecision);
			for(int c = startCol; c < endCol; c++)
			{
				if(!colVisible[c])
					continue;
				if(r != colCount - 1)
				{
					if(xHdrFields[r][c] != null && xHdrFields[r][c].isDBField())
						rowHeight = Math.max(rowHeight, alignValue(xHdrFields[r][c].getHeight(), resolution, highPrecision));
					continue;
				}
				if(xHdrFields[r][c] != null)
				{
					rowHeight = Math.max(rowHeight, alignValue(xHdrFields[r][c].getHeight(), resolution, highPrecision));
				} else
				{
					int prevRow = findHeaderRow(r, c);
					int remainHeight = 0;
					for(int k = prevRow; k < colCount - 1; k++)
						remainHeight += heights[k];

					rowHeight = Math.max(rowHeight, alignValue(xHdrFields[prevRow][c].getHeight() - remainHeight, resolution, highPrecision));
				}
			}

			// The second pass applies the chosen height to data fields of upper rows, to fields of
			// the last row and to text cells spanning into it.
			for(int c = startCol; c < endCol; c++)
			{
				if(!colVisible[c])
					continue;
				if(r != colCount - 1)
				{
					if(xHdrFields[r][c] != null && xHdrFields[r][c].isDBField())
						xHdrFields[r][c].setHeight(rowHeight);
					continue;
				}
				if(xHdrFields[r][c] == null)
				{
					int prevRow = findHeaderRow(r, c);
					int remainHeight = 0;
					for(int k = prevRow; k < colCount - 1; k++)
						remainHeight += heights[k];

					// Table style cuts the spanning text field to its own row and places a copy
					// below it in each later row.
					if (tableStyle)
					{
						xHdrFields[prevRow][c].setHeight(heights[prevRow] - yPadding);
						DSCTField tempField = xHdrFields[prevRow][c];
						CTGridInfo tempInfo = xHdrInfos[prevRow][c];
						int tempY = tempField.getY() + tempField.getHeight();
						for(int k = prevRow + 1; k < colCount; k++)
						{
							xHdrFields[k][c] = tempField.duplicate();
							xHdrFields[k][c].setHeight(rowHeight);
							xHdrFields[k][c].setY(tempY);
							xHdrInfos[k][c] = tempInfo;
							tempY += heights[k];
						}
					}
					else
						xHdrFields[prevRow][c].setHeight(remainHeight + rowHeight);

				} else
				{
					xHdrFields[r][c].setHeight(rowHeight);
				}
			}

			// Stored with padding so later rows and blockSplit can sum full row heights.
			heights[r] = alignValue(rowHeight + yPadding, resolution, highPrecision);
		}

		// The label pass walks the repeated aggregate switches again, so aggDefCount and splitCell
		// are saved here and restored at its end for layoutRows.
		int aggDefCnt = aggDefCount;
		if(!verticalLayout && hasXHeader)
		{
			int aggHeaderHeight = 0;
			int x = 0;
			int splitColIdx = splitCell;
			for(int m = 0; m < groupIndex.length; m++)
			{
				int aggRow = suppressRowHeader ? xGap : totalWidth;
				int maxHeight = 0;
				for(int c = startCol; c < endCol; c++)
				{
					// At the split column the next repeated definition is applied; with several
					// recorded boundaries the counter is advanced at the end of the column
					// instead.
					if (splitCell != 0 && splitCell == c && !verticalLayout)
					{
						applyAggFormats(aggDefCount);
						if (bundleUsage.size() <= 1)
							aggDefCount++;
					}

					if(colVisible[c])
					{
						int objectWidth = aggRow + xGap;
						for(int n = 0; n < groupIndex[m].length; n++)
						{
							int gIdx = groupIndex[m][n];
							// The label depth is the header row of the column's total text cell,
							// or colCount for columns without one.
							int tempIdx = colCount;
							Integer index = (Integer)table.get(new Integer(c));
							if(index != null)
								tempIdx = index.intValue();
							if(labelFields[tempIdx][gIdx] != null)
							{
								if (!tableStyle && repeatAgg && !verticalLayout)
								{
									// one label spans the columns of a repeated aggregate
									if (c == startCol || c == splitCell || c == endCol - 1)
									{
										// A label is created at the block start and at the split
										// column, and at the last column only when the block has
										// one column or the split is there; its width is set to
										// the widths gathered in x when the next split or the last
										// column is reached, so it covers its whole bundle.
										if (startCol == endCol - 1 || c != endCol - 1 || splitCell == endCol - 1)
											hdrAggFields[c][gIdx] = createTextField(engine, labelFields[0][gIdx], c, colCount);
										DSCTField labelField = hdrAggFields[c][gIdx];
										if(labelField != null)
											labelField.setX(objectWidth);
										DSCTField spanField = null;
										if (splitCell != 0 && c == splitCell)
										{
											if (splitCell - bundleSize >= startCol)
												spanField = hdrAggFields[splitCell - bundleSize][gIdx];
											else
												spanField = hdrAggFields[startCol][gIdx];
										} else if (c == endCol - 1)
										{
											x += cellWidths[c][n] + xPadding;
											if ((splitCell > startCol) && (splitCell < endCol))
												spanField = hdrAggFields[splitCell][gIdx];
											else
												spanField = hdrAggFields[startCol][gIdx];
										}
										if (spanField != null)
										{
											spanField.setWidth(x - xPadding);
											wrapText(spanField, record);
											maxHeight = Math.max(maxHeight, spanField.getHeight());
											x = 0;
										}
									}
									x += cellWidths[c][n] + xPadding;
								}
								else
								{
									// Without repeat each aggregate gets its own label at its
									// position with that position's cell width.
									hdrAggFields[c][gIdx] = createTextField(engine, labelFields[tempIdx][gIdx], c, colCount);
									DSCTField labelField = hdrAggFields[c][gIdx];
									if(labelField != null)
									{
										labelField.setX(objectWidth);
										labelField.setWidth(cellWidths[c][n]);
										wrapText(labelField, record);
										maxHeight = Math.max(maxHeight, labelField.getHeight());
									}
								}
							}
							objectWidth += cellWidths[c][n];
						}

						aggRow += bodyColWidths[c];
					}
					if(hasBorder)
					{
						Integer index = (Integer)table.get(new Integer(c));
						// The label grid cell takes its fill from the level of the column's total
						// cell, or from the deepest level.
						if(index != null)
							hdrAggInfos[c] = createInfo(index.intValue() - 1, -1, c + shiftIndex, colCount, 1);
						else
							hdrAggInfos[c] = createInfo(colCount - 1, -1, c + shiftIndex, colCount, 1);
						int len = hdrAggFields[c].length;
						for(int k = 0; k < len; k++)
							if(hdrAggFields[c][k] != null)
								hdrAggInfos[c].add(hdrAggFields[c][k]);

						// Repeated labels span a bundle: columns before an inner split span up to
						// it, columns after it span the rest when that is shorter than a bundle,
						// and a block without an inner split spans all its columns. Example:
						// columns 0 to 10 split at 4 with bundleSize 4 give spans 4 and 4.
						if (repeatAgg && !tableStyle)
						{
							hdrAggInfos[c].setColSpan(bundleSize);
							if ((splitCell > startCol) && (splitCell < endCol))
							{
								if (c < splitCell)
									hdrAggInfos[c].setColSpan(splitCell - startCol);
								else if (endCol - splitCell < bundleSize)
									hdrAggInfos[c].setColSpan(endCol - splitCell);
							}
							else
								hdrAggInfos[c].setColSpan(endCol - startCol);
						}
					}
					// moves to the next split cell
					if (splitCell != 0 && splitCell == c && repeatAgg && !verticalLayout && bundleUsage.size() > 1)
					{
						int value = bundleUsage.elementAt(1);
						if (value != endCol)
						{
							splitCell = value;
							bundleUsage.removeElement(1);
							aggDefCount++;
						}
					}
				}

				// Every label of the line gets the tallest height measured in it.
				for(int k = startCol; k < endCol; k++)
				{
					if(!colVisible[k])
						continue;
					for(int r = 0; r < groupIndex[m].length; r++)
					{
						if(hdrAggFields[k][groupIndex[m][r]] == null)
							continue;
						hdrAggFields[k][groupIndex[m][r]].setHeight(maxHeight);
					}

				}
				aggHeaderHeight += maxHeight;
			}
			// The label row is at least its template height.
			int maxHeight = Math.max(aggHeaderHeight, rowHeights[colCount] - yPadding);
			heights[colCount] = alignValue(maxHeight + yPadding, resolution, highPrecision);
			aggDefCount = aggDefCnt;
			splitCell = splitColIdx;
			// With repeat and no split, the first label spans the widths gathered in x and the
			// whole label row height.
			if (x != 0 && splitCell == 0 && repeatAgg && hdrAggFields[0][0] != null)
			{
				hdrAggFields[0][0].setWidth(x);
				hdrAggFields[0][0].setHeight(heights[colCount] - yPadding);
			}

		}
		// totalHeight is the sum of the block's header rows, label row included.
		totalHeight = 0;
		int len = heights.length;
		for(int i = 0; i < len; i++)
			totalHeight += heights[i];

		// needSpaceNext keeps a pending new-space request only when the header alone is taller
		// than the page.
		needSpaceNext = needNewSpace;
		if(needNewSpace && totalHeight <= useableHeight)
			needSpaceNext = false;
		if(!suppressRowHeader)
		{
			if(hasXTitle)
			{
				for(int i = 0; i < colCount; i++)
				{
					// Horizontal layout: each column header title sits over the row header area
					// and spans its rowCount columns.
					if (!verticalLayout)
					{
						int titleX = xGap;
						if(xTitleFields[i] != null)
						{
							xTitles[i] = createTextField(engine, xTitleFields[i], 0, i);
							if(xTitles[i] != null)
							{
								xTitles[i].setX(titleX);
								xTitles[i].setWidth(totalWidth - xPadding);
								xTitles[i].setHeight(heights[i] - yPadding);
							}
						}
						if(hasBorder)
						{
							xTitleInfos[i] = createInfo(i, -1, 0, i, 0);
							xTitleInfos[i].type = 1;
							xTitleInfos[i].add(xTitles[i]);
							xTitleInfos[i].setColSpan(rowCount);
						}
					}
					else
					{
						// Vertical layout: the title sits over the label column, which ends the
						// row header area unless labels are placed outside.
						int titleX = 0;
						if (!outsideAggTitle)
							titleX = hasXHeader ? totalWidth - colWidths[rowCount] + xGap : totalWidth + xGap;
						else
							titleX = titleX + xGap;
						if(xTitleFields[i] != null)
						{
							xTitles[i] = createTextField(engine, xTitleFields[i], rowCount - 1, i);
							if(xTitles[i] != null)
							{
								xTitles[i].setX(titleX);
								xTitles[i].setWidth(colWidths[rowCount] - xPadding);
								xTitles[i].setHeight(heights[i] - yPadding);
							}
						}
						if(hasBorder)
						{
							// The first title takes grid column rowCount, the others column 0.
							if(i != 0)
								xTitleInfos[i] = createInfo(i, -1, 0, i, 0);
							else
								xTitleInfos[i] = createInfo(i, -1, rowCount, i, 0);
							xTitleInfos[i].type = 1;
							xTitleInfos[i].getChildren().addElement(xTitles[i]);
							if (xTitles[i] != null)
								xTitles[i].setParentGridInfo(xTitleInfos[i]);
						}
					}
				}

			}
			if(hasYTitle)
			{
				// Row header titles run left to right over the row header columns, after the label
				// column when it comes first.
				int x = xGap;
				if (outsideAggTitle && verticalLayout)
					x = colWidths[rowCount] + xGap;
				for(int i = 0; i < rowCount; i++)
				{
					// Horizontal layout puts them in the label row; vertical layout makes them
					// span the whole header height.
					if(!verticalLayout)
					{
						if(yTitleFields[i] != null)
						{
							yTitles[i] = createTextField(engine, yTitleFields[i], i, colCount);
							if(yTitles[i] != null)
							{
								yTitles[i].setX(x);
								yTitles[i].setWidth(colWidths[i] - xPadding);
								yTitles[i].setHeight(heights[colCount] - yPadding);
							}
							x += colWidths[i];
						}
						if(hasBorder)
						{
							yTitleInfos[i] = createInfo(-1, i, i, colCount, 0);
							yTitleInfos[i].type = 1;
							yTitleInfos[i].add(yTitles[i]);
						}
					} else
					{
						if(yTitleFields[i] != null)
						{
							yTitles[i] = createTextField(engine, yTitleFields[i], i, 0);
							if(yTitles[i] != null)
							{
								yTitles[i].setX(x);
								yTitles[i].setWidth(colWidths[i] - xPadding);
								yTitles[i].setHeight(totalHeight - yPadding);
							}
							x += colWidths[i];
						}
						if(hasBorder)
						{
							yTitleInfos[i] = createInfo(i, -1, i, 0, 0);
							yTitleInfos[i].type = 1;
							yTitleInfos[i].add(yTitles[i]);
							yTitleInfos[i].setRowSpan(colCount);
						}
					}
				}

			}
			// Missing titles still get a grid info so every title slot is filled.
			if(hasXTitle || hasYTitle)
			{
				for(int i = 0; i < colCount; i++)
				{
					if(xTitleInfos[i] == null)
					{
						xTitleInfos[i] = new CTGridInfo();
						if (!verticalLayout)
							xTitleInfos[i].setColSpan(rowCount);
						xTitleInfos[i].type = 1;
					}
					if (verticalLayout && i == 0)
						xTitleInfos[i].xCoord = rowCount;
				}

				for(int i = 0; i < rowCount; i++)
				{
					if(yTitleInfos[i] == null)
					{
						yTitleInfos[i] = new CTGridInfo();
						yTitleInfos[i].type = 2;
						if (verticalLayout)
							yTitleInfos[i].setRowSpan(colCount);
					}
				}

			}
		}

	}

	/**
	 * Builds the body and row header of a block in three passes over the expanded rows: fields and
	 * grid infos are created per visible row, then widths are set and text wrapped to measure each
	 * aggregate line, then y positions are assigned and line heights merged into nodeSizes for
	 * adjustRowHeights. Repeat-mode counters are saved and restored so each row starts from the
	 * same definition.
	 */
	private void layoutRows(CTBlock block)
	{
		int startCol = block.startCol;
		int endCol = block.endCol;
		int rowHeights[] = block.rowHeights;
		DSCTField yHdrFields[][] = block.yHdrFields;
		DSCTField bodyFields[][][] = block.bodyFields;
		CTGridInfo yHdrInfos[][] = block.yHdrInfos;
		CTGridInfo bodyInfos[][] = block.bodyInfos;
		DSCTField hdrAggFields[][] = block.hdrAggFields;
		CTGridInfo hdrAggInfos[] = block.hdrAggInfos;
		int aggDefCnt = aggDefCount;
		boolean isLastPage = false;
		int aggIndex = 1;
		// Rows per repeated aggregate in vertical layout; 12 rows and 3 aggregates give 4, so the
		// definitions switch at rows 4 and 8.
		int count = expRow / colBindCount;
		colDescs = new DbValue[expRow];
		// row -> header column of its text cell
		Hashtable table = new Hashtable();
		for(int r = 0; r < expRow; r++)
		{
			int rowSpan = 1;
			// A block crossing an inner split starts each row again from the definition before the
			// split.
			if (splitCell > startCol && splitCell < endCol && !verticalLayout)
			{
				int usageSize = bundleUsage.size();
				if (usageSize != zeroValue)
					applyAggFormats(aggDefCnt - oneValue);
				else
				{
					if (aggDefCnt != oneValue)
						applyAggFormats(aggDefCnt - usageSize);
				}
				aggDefCount = aggDefCnt;
			}
			// Vertical repeat mode moves to the next definition, for aggregates and labels, at the
			// first row of each range.
			if(verticalLayout && repeatAgg && r == count * aggIndex)
			{
				applyAggFormats(aggDefCount);
				applyLabelFormats(aggDefCount);
				aggDefCount++;
				aggIndex++;
			}
			int countNum = 0;
			if (bundleUsage != null)
				countNum = bundleUsage.size();
			if(rowVisible[r])
			{
				// The column walk below consumes bundleUsage and moves splitCell; the copies are
				// put back after the row.
				IntVector backupVector = null;
				int backupCell = splitCell;
				if (!verticalLayout && repeatAgg)
				{
					backupVector = new IntVector();
					int backupSize = bundleUsage.size();
					for (int index = 0; index < backupSize; index++)
						backupVector.addElement(bundleUsage.elementAt(index));
				}
				applyAggFormats(aggDefCount - 1);
				for(int c = startCol; c < endCol; c++)
				{
					// At the split column the next definition applies; with several recorded
					// boundaries splitCell moves to the next one, and reaching the block end marks
					// isLastPage so the extra step is undone after the row.
					if (splitCell != 0 && splitCell == c && repeatAgg && !verticalLayout)
					{
						if (countNum > 1)
						{
							applyAggFormats(aggDefCount);
							int value = bundleUsage.elementAt(1);
							if(value != endCol)
							{
								splitCell = value;
								bundleUsage.removeElement(1);
								aggDefCount++;
								isLastPage = false;
							}
							else
							{
								aggDefCount++;
								isLastPage = true;
							}
						}
						else if (countNum == zeroValue)
						{
							applyAggFormats(aggDefCount);
							aggDefCount++;
						}
					}
					if(!colVisible[c])
						continue;
					CTGroup group = groups[c][r];
					boolean mb = false;
					int xLayer;
					int yLayer;
					if(group != null)
					{
						xLayer = group.xnode().getLayer();
						yLayer = group.ynode().getLayer();
						int value = 1;
						for(int h = 0; h < aggCount; h++)
						{
							DbValue tempCol = null;
							JetRptCTAggField tempFld = aggFields[xLayer][yLayer][h];
							if(tempFld != null)
							{
								// Special fields show values from aggValues, copied into the group
								// when it holds none; repeat mode uses the index of the current
								// definition.
								if(tempFld instanceof JetRptCTAggSpecialField)
								{
									if (repeatAgg)
									{
										tempCol = aggValues[c][r][aggDefCount - 1];
										if(group.valAt(aggDefCount - 1) == null)
											group.setValAt(tempCol, aggDefCount - 1);
									}
									else
									{
										tempCol = aggValues[c][r][h];
										if(group.valAt(h) == null)
											group.setValAt(tempCol, h);
									}
								} else
								{
									if (repeatAgg)
										tempCol = (DbValue)group.valAt(aggDefCount - 1);
									else
										tempCol = (DbValue)group.valAt(h);
								}
								// For character values the field's Format text becomes the value's
								// encoding name when it differs and does not start with X.
								String encName = aggFields[xLayer][yLayer][h].getPropertyByName("Format").toString();
								if(tempCol != null && tempCol.getColDesc() != null && (tempCol instanceof DbChar) && encName != tempCol.getColDesc().getEncodingName() && encName.startsWith("X") != true)
									tempCol.getColDesc().setEncodingName(encName);
								bodyFields[r][c][h] = createDataField(engine, tempFld, tempCol, c, r);
								applyGroupFormulas(group, bodyFields[r][c][h], tempFld, h);
							} else
							{
								bodyFields[r][c][h] = null;
							}
							// mb ends true only when every aggregate value is null or emptyAgg is
							// set: value drops to 0 at the first non-null value, after which later
							// nulls no longer set mb. Example: null, 5, null gives false.
							if(tempCol == null && value != 0 || emptyAgg)
							{
								mb = true;
							} else
							{
								mb = false;
								value = 0;
							}
						}

					} else
					{
						// Without a group the cell is empty: the layers come from the deepest
						// header cells of the column and the row, and the fields get no value.
						mb = true;
						CTHdrCell hdrX = null;
						CTHdrCell hdrY = null;
						for(int k = colCount - 1; k >= 0; k--)
						{
							if(xHdrCells[k][c] != null)
							{
								hdrX = xHdrCells[k][c];
								break;
							}
						}

						for(int k = rowCount - 1; k >= 0; k--)
						{
							if(yHdrCells[k][r] != null)
							{
								hdrY = yHdrCells[k][r];
								break;
							}
						}

						xLayer = hdrX.getNode().getLayer();
						yLayer = hdrY.getNode().getLayer();
						for(int h = 0; h < aggCount; h++)
						{
							JetRptCTAggField tempFld = aggFields[xLayer][yLayer][h];
							if(tempFld != null)
							{
								bodyFields[r][c][h] = createDataField(engine, tempFld, null, c, r);
								applyGroupFormulas(group, bodyFields[r][c][h], tempFld, h);
							} else
							{
								bodyFields[r][c][h] = null;
							}
						}

					}
					if(hasBorder)
					{
						// Body grid cells are shifted right by the row header columns.
						bodyInfos[r][c] = createInfo(xLayer - 1, yLayer - 1, c + rowCount, r, 3);
						for(int h = 0; h < aggCount; h++)
						{
							if(bodyFields[r][c][h] != null)
								bodyInfos[r][c].add(bodyFields[r][c][h]);
						}

						bodyInfos[r][c].setEmptyAggGrid(mb);
					}
				}

				if(!verticalLayout && repeatAgg)
				{
					bundleUsage = backupVector;
					splitCell = backupCell;
					if (isLastPage)
						aggDefCount--;
				}
				// Row header grid columns start at 0, or at 1 when the label column comes first.
				int tempColIdx = zeroValue;
				if(verticalLayout && outsideAggTitle && hasXHeader)
					tempColIdx = oneValue;
				if(!suppressRowHeader)
				{
					for(int k = 0; k < rowCount; k++)
					{
						CTHdrCell hdrCell = yHdrCells[k][r];
						if(hdrCell == null)
							continue;
						boolean isText = hdrCell.getType() != true;
						int yLayer = hdrCell.getNode().getLayer() - (isText ? zeroValue : oneValue);
						if(isText)
						{
							yHdrFields[r][k] = createTextField(engine, (JetRptCTHdTextField)yHdrTemplates[yLayer][isText ? oneValue : zeroValue], k, r);
							if(hasBorder)
							{
								yHdrInfos[r][k] = createInfo(-1, yLayer - 1, tempColIdx, r, 2);
								yHdrInfos[r][k].add(yHdrFields[r][k]);
								// A total text cell spans the remaining header columns unless
								// table style is on.
								if (!tableStyle)
									yHdrInfos[r][k].setColSpan(rowCount - k);
							}
							table.put(new Integer(r), new Integer(k));
						} else
						{
							yHdrFields[r][k] = createDataField(engine, (JetRptCTDBField)yHdrTemplates[yLayer][isText ? oneValue : zeroValue], (DbValue)hdrCell.getValue(), k, r);
							applyFormulas(hdrCell, yHdrFields[r][k], (JetRptCTDBField)yHdrTemplates[yLayer][isText ? oneValue : zeroValue]);
							if(hasBorder)
							{
								yHdrInfos[r][k] = createInfo(-1, yLayer, tempColIdx, r, 2);
								yHdrInfos[r][k].add(yHdrFields[r][k]);
							}
						}
						// counts the visible rows covered by this header cell
						if(k != rowCount - 1)
						{
							for(int nextRow = r + 1; nextRow < expRow && yHdrCells[k][nextRow] == null; nextRow++)
							{
								if(rowVisible[nextRow])
									rowSpan++;
							}

						}
						// Only data cells take the counted row span; a text cell spans columns
						// instead.
						if(!tableStyle && hasBorder && !isText)
							yHdrInfos[r][k].setRowSpan(rowSpan);
						rowSpan = 1;
						tempColIdx++;

					}

					if(verticalLayout && hasXHeader)
					{
						for(int m = 0; m < groupIndex.length; m++)
						{
							for(int n = 0; n < groupIndex[m].length; n++)
							{
								int gIdx = groupIndex[m][n];
								int tempIdx = rowCount;
								Integer index = (Integer)table.get(new Integer(r));
								if(index != null)
									tempIdx = index.intValue();
								if(labelFields[tempIdx][gIdx] != null)
								{
									// Repeated vertical labels exist only on the first row of each
									// definition's row range, for example rows 0, 4 and 8 with 4
									// rows per aggregate.
									if (repeatAgg && !tableStyle)
									{
										int repeatCount = expRow / colBindCount;
										if (r != 0 && r != repeatCount * (aggIndex - 1))
											hdrAggFields[r][gIdx] = null;
										else
											hdrAggFields[r][gIdx] = createTextField(engine, labelFields[0][gIdx], rowCount, r);
									}
									else
										hdrAggFields[r][gIdx] = createTextField(engine, labelFields[tempIdx][gIdx], rowCount, r);
								}
								else
									hdrAggFields[r][gIdx] = null;
							}

						}

						if(hasBorder)
						{
							Integer index = (Integer)table.get(new Integer(r));
							if(index != null)
								hdrAggInfos[r] = createInfo(-1, index.intValue() - 1, rowCount, r, 2);
							else
								hdrAggInfos[r] = createInfo(-1, rowCount - 1, rowCount, r, 2);
							int len = hdrAggFields[r].length;
							for(int k = 0; k < len; k++)
							{
								if(hdrAggFields[r][k] != null)
									hdrAggInfos[r].add(hdrAggFields[r][k]);
							}

							// A repeated label cell spans the rows of its definition.
							if (repeatAgg && !tableStyle)
								hdrAggInfos[r].setRowSpan(count);
						}
					}
				}
			}
			// Horizontal layout restarts every row from the saved definition.
			if(!verticalLayout)
				aggDefCount = aggDefCnt;

		}

		// Second pass: groupHeights[row][line] becomes the tallest wrapped aggregate field of the
		// line over the block columns.
		int groupHeights[][] = new int[rowHeights.length][groupIndex.length];
		for(int r = 0; r < expRow; r++)
		{
			if(!rowVisible[r])
				continue;
			for(int g = 0; g < groupIndex.length; g++)
			{
				int maxHeight = 0;
				int tempX = !suppressRowHeader ? totalWidth : xGap;
				for(int c = startCol; c < endCol; c++)
				{
					if(!colVisible[c])
						continue;
					int objectWidth = tempX + xGap;
					for(int i = 0; i < groupIndex[g].length; i++)
					{
						DSCTField aggField = bodyFields[r][c][groupIndex[g][i]];
						if(aggField != null)
						{
							aggField.setX(objectWidth);
							aggField.setWidth(cellWidths[c][i]);
							wrapText(aggField, record);
							maxHeight = Math.max(maxHeight, aggField.getHeight());
						}
						objectWidth += cellWidths[c][i];
					}

					tempX += bodyColWidths[c];
				}

				groupHeights[r][g] = alignValue(maxHeight, resolution, highPrecision);
			}

			if(!suppressRowHeader)
			{
				int objectWidth = xGap;
				DSCTField tempField = null;
				CTGridInfo tempInfo = null;

				if (verticalLayout && hasXHeader && outsideAggTitle)
				{
					// the aggregate labels are placed before the row header columns
					int cellWidth[] = new int[groupIndex[0].length];
					// cellWidth[n] is the widest label at position n over all rows, so labels line
					// up in one column.
					for(int m = 0; m < groupIndex.length; m++)
					{
						for(int n = 0; n < groupIndex[m].length; n++)
						{
							int maxW = 0;
							for(int k = 0; k < expRow; k++)
							{
								if(hdrAggFields[k][groupIndex[m][n]] != null)
									maxW = Math.max(maxW, hdrAggFields[k][groupIndex[m][n]].getWidth());
							}

							cellWidth[n] = maxW;
						}

					}

					for(int m = 0; m < groupIndex.length; m++)
					{
						int x = objectWidth;
						for(int n = 0; n < groupIndex[m].length; n++)
						{
							DSCTField field = hdrAggFields[r][groupIndex[m][n]];
							if(field != null)
							{
								field.setX(x);
								field.setWidth(cellWidth[n]);
								wrapText(field, record);
							}
							x += cellWidth[n];
						}

					}

					objectWidth = colWidths[rowCount] + xGap;
				}

				// Row header fields get their column widths; an empty position widens the field on
				// its left or, in table style, is filled with copies.
				for(int col = 0; col < rowCount; col++)
				{
					if(yHdrFields[r][col] != null)
					{
						yHdrFields[r][col].setX(objectWidth);
						yHdrFields[r][col].setWidth(colWidths[col] - xPadding);
						tempField = yHdrFields[r][col];
						if(tableStyle)
							tempInfo = yHdrInfos[r][col];
					} else
					{
						if(tempField != null)
						{
							if(tableStyle)
							{
								tempField.setWidth(tempField.getWidth());
								for(int k = col; k < rowCount; k++)
								{
									DSCTField temp = tempField.duplicate();
									yHdrFields[r][k] = temp;
									temp.setWidth(colWidths[k] - xPadding);
									temp.setX(temp.getX() + colWidths[k - 1]);
									yHdrInfos[r][k] = tempInfo.duplicate();
									yHdrInfos[r][k].resetChild(temp);
								}

							}
							else
								tempField.setWidth(tempField.getWidth() + colWidths[col]);
						}
					}
					objectWidth += colWidths[col];
				}

				// Heights are reset so wrapText sets them to the wrapped text height; wrapText
				// keeps the larger of the current and text heights and leaves a suppressed or
				// non-wrapping field at 0.
				for(int col = 0; col < rowCount; col++)
				{
					if(yHdrFields[r][col] != null)
					{
						yHdrFields[r][col].setHeight(0);
						wrapText(yHdrFields[r][col], record);
					}

				}

				if (!outsideAggTitle && verticalLayout && hasXHeader)
				{
					// the aggregate labels are placed after the row header columns
					int cellWidth[] = new int[groupIndex[0].length];
					for(int m = 0; m < groupIndex.length; m++)
					{
						for(int n = 0; n < groupIndex[m].length; n++)
						{
							int maxW = 0;
							for(int k = 0; k < expRow; k++)
							{
								if(hdrAggFields[k][groupIndex[m][n]] != null)
									maxW = Math.max(maxW, hdrAggFields[k][groupIndex[m][n]].getWidth());
							}

							cellWidth[n] = maxW;
						}

					}

					for(int m = 0; m < groupIndex.length; m++)
					{
						int x = objectWidth;
						for(int n = 0; n < groupIndex[m].length; n++)
						{
							DSCTField field = hdrAggFields[r][groupIndex[m][n]];
							if(field != null)
							{
								field.setX(x);
								field.setWidth(cellWidth[n]);
								wrapText(field, record);
							}
							x += cellWidth[n];
						}

					}
				}

			}

		}

		// Third pass: rows are stacked from yGap, each as tall as its lines or as the header
		// fields that end in it.
		DSCTField tmpFld[] = new DSCTField[rowCount];
		int virtualLocationY = yGap;
		int aggHeight = 0;
		for(int r = 0; r < expRow; r++)
		{
			if(!rowVisible[r])
				continue;
			int preTotal = 0;
			for(int g = 0; g < groupIndex.length; g++)
				preTotal += groupHeights[r][g];

			int total = preTotal;
			if(!suppressRowHeader)
			{
				for(int k = 0; k < rowCount; k++)
					if(yHdrFields[r][k] != null)
					{
						yHdrFields[r][k].setY(virtualLocationY);
						tmpFld[k] = yHdrFields[r][k];
					}

				// Header levels ending in this row start at the first level that has a field in
				// the next visible row, or at 0 after the last visible row.
				int beginCol = -1;
				int nextRow;
				for(nextRow = r + 1; nextRow < expRow; nextRow++)
				{
					if(rowVisible[nextRow])
					{
						for(int k = 0; k < rowCount; k++)
						{
							if(yHdrFields[nextRow][k] == null)
								continue;
							beginCol = k;
							break;
						}

						break;
					}
				}
				if(nextRow == expRow)
					beginCol = zeroValue;

				for(int k = beginCol; k < rowCount; k++)
					if(tmpFld[k] != null)
						total = Math.max(total, tmpFld[k].getY() + tmpFld[k].getHeight() - virtualLocationY);

				// Vertical labels are stacked by line and the last line takes the rest of the row
				// height. Repeated labels collect the heights of the rows they cover in aggHeight
				// and set the previous label's height when the next label starts or the last row
				// is reached.
				if (verticalLayout && hasXHeader)
				{
					DSCTField prevAgg = null;
					int objHeight = 0;
					int tempY = virtualLocationY;
					int len = groupIndex.length;
					for(int m = 0; m < len; m++)
					{
						objHeight = groupHeights[r][m];
						for(int n = 0; n < groupIndex[m].length; n++)
						{
							DSCTField temp = hdrAggFields[r][groupIndex[m][n]];
							if(temp != null)
							{
								temp.setY(tempY);
								objHeight = Math.max(objHeight, temp.getHeight());
								if (m == len - 1)
								{
									preTotal = 0;
									for (int i = 0; i < len; i++)
										preTotal += groupHeights[r][i];
									total = Math.max(total, preTotal);
									objHeight += total - preTotal;

								}
								groupHeights[r][m] = objHeight;
								if (repeatAgg && !tableStyle)
								{
									if (r != 0)
									{
										prevAgg = hdrAggFields[r - count][0];
										if (prevAgg != null)
										{
											prevAgg.setHeight(aggHeight - yPadding);
											aggHeight = groupHeights[r][m] + yPadding;
										}
									}
									else
									{
										aggHeight = groupHeights[r][m] + yPadding;
									}

								}
								else
									temp.setHeight(objHeight);
							}
							else
							{
								if (r == expRow - 1 && repeatAgg)
								{
									prevAgg = hdrAggFields[r - count + 1][0];
									if (prevAgg != null)
									{
										prevAgg.setHeight(aggHeight + groupHeights[r][m]);
										aggHeight = 0;
									}

								}
								else
								{
									if (repeatAgg)
										aggHeight += groupHeights[r][m] + yPadding;
								}
							}
						}
						tempY += objHeight;
					}
				}
			}
			// the last aggregate line takes the rest of the row height
			if (!verticalLayout || !hasXHeader)
				groupHeights[r][groupIndex.length - 1] += total - preTotal;
			// nodeSizes keeps the largest height seen for each row and line across blocks.
			for(int g = 0; g < groupIndex.length; g++)
			{
				if(nodeSizes.get(r) == null)
				{
					IntKeyHashtable sizes = new IntKeyHashtable();
					sizes.put(g, new Integer(groupHeights[r][g]));
					nodeSizes.put(r, sizes);
				} else
				{
					IntKeyHashtable sizes = (IntKeyHashtable)nodeSizes.get(r);
					int num = sizes.get(g) == null ? zeroValue : ((Integer)sizes.get(g)).intValue();
					int obj = Math.max(groupHeights[r][g], num);
					sizes.put(g, new Integer(obj));
				}
			}

			virtualLocationY += total + yPadding;
		}
		aggDefCount = aggDefCnt;
	}


	/**
	 * Returns the nearest column header level at or above row that has a cell in col, or -1.
	 * Example: with cells only at levels 0 and 2, row 1 returns 0.
	 */
	private int findHeaderRow(int row, int col)
	{
		for(int k = row; k >= 0; k--)
		{
			if(xHdrCells[k][col] != null)
				return k;
		}

		return -1;
	}

	/**
	 * Takes a recycled field of the template's type and fills in template, grid coordinates,
	 * value, locale and time zone. An NLS bundle whose usage has the 512 bit attaches the bundle
	 * and the communicator's manager; otherwise a non-empty DataMappingFile attaches the shared
	 * manager, fetched on first need. The form index comes from bindFormIndex.
	 */
	private DSCTField createDataField(JReportEngine engine, JetRptCTDBField template, DbValue cell, int cx, int cy)
	{
		DSCTField field = (DSCTField)engine.getRecycler().recycleADSObject(template.getObjectType());
		field.setCacheRecord(record);
		field.setTemplate(template);
		field.setTemplateIndex((short)template.getTemplateIndex());
		field.xCoord = cx;
		field.yCoord = cy;
		field.setValue(cell);
		field.setLocale(engine.getCommunicator().getLocale());
		field.setTimeZone(engine.getCommunicator().getTimeZone());
		if(nlsBundle != null && (nlsBundle.getBundleUsage() & 512) == 512)
		{
			field.setNlsBundle(nlsBundle);
			field.setNLSManager(engine.communicator.getFieldNLSManager());

		} else
		{
			Propertiable propertiable = template.getPropertyByName("DataMappingFile");
			if(propertiable != null)
			{
				String string = (String)((JetString)propertiable).getObject();
				if(string != null && string.length() != 0)
				{
					if(nlsManager == null)
						nlsManager = engine.communicator.getFieldNLSManager();
					field.setNLSManager(nlsManager);
				}
			}
		}
		bindFormIndex(field, template);
		field.setRuntimeComvert(true);
		return field;
	}

	/**
	 * Same steps as createDataField, but the value is the DbChar that cacheTextValue stored for
	 * the template.
	 */
	private DSCTField createTextField( JReportEngine engine, JetRptCTHdTextField template, int cx, int cy )
	{
		DSCTField field = (DSCTField)engine.getRecycler().recycleADSObject( template.getObjectType() );
		field.setCacheRecord(record);
		field.setTemplate( template );
		field.setTemplateIndex( (short) template.getTemplateIndex() );
		field.xCoord = cx;
		field.yCoord = cy;
		field.setValue( (DbValue) textValues.get( template ) );
		field.setLocale( engine.getCommunicator().getLocale() );
		field.setTimeZone( engine.getCommunicator().getTimeZone() );
		if(nlsBundle != null && (nlsBundle.getBundleUsage() & 512) == 512)
		{
			field.setNlsBundle(nlsBundle);
			field.setNLSManager(engine.communicator.getFieldNLSManager());
		} else
		{
			Propertiable propertiable = template.getPropertyByName("DataMappingFile");
			if(propertiable != null)
			{
				String string = (String)((JetString)propertiable).getObject();
				if(string != null && string.length() != 0)
				{
					if(nlsManager == null)
						nlsManager = engine.communicator.getFieldNLSManager();
					field.setNLSManager(nlsManager);
				}
			}
		}
		bindFormIndex(field, template);
		field.setRuntimeComvert(true);

		return field;
	}

	/**
	 * Looks up the form index once per template: directly when the form creator holds the
	 * template, otherwise through the form the template belongs to, which is then registered with
	 * the creator. A result of -1 is cached but not set on the field.
	 */
	private void bindFormIndex(DSCTField field , JetRptField template)
	{
		if(formIndexes != null)
		{
			if(formIndexes.get(template) == null)
			{
				int index = -1;
				FormCreator creator = ((JCommunicator)engine.getCommunicator()).getFormCreator();
				if(creator.isContainRpt(template))
					index = creator.getDSFormIndex(template);
				else
				{
					JetRptForm rForm = ObjectLogicFactory.getFormLogic().getObjectBelongFrom(template);
					if(rForm != null)
					{
						creator.addRpt(template,rForm);
						index = creator.getDSFormIndex(rForm);
					}
				}
				if(index != -1)
					field.setFormIndex(index);
				formIndexes.put(template, new Integer(index));
			} else
			{
				field.setFormIndex( (Integer) formIndexes.get(template));
			}
		}
	}

	/**
	 * New grid info with the given type and grid coordinates cx, cy. For types other than 0 the
	 * fill colour comes from column definition x or, when that gives none, from row definition y;
	 * -1 skips an axis. Example: createInfo(1, -1, ...) reads colDefs[1] only.
	 */
	private CTGridInfo createInfo(int x, int y, int cx, int cy, int type)
	{
		CTGridInfo gridInfo = new CTGridInfo();
		gridInfo.type = type;
		gridInfo.xCoord = cx;
		gridInfo.yCoord = cy;
		CTHdrDef colDefs[] = communicator.getColDefs();
		CTHdrDef rowDefs[] = communicator.getRowDefs();
		if(type != 0)
		{
			if(x != -1 && colDefs.length > 0)
				gridInfo.fillColor = ((JetRptCTHdDBField)colDefs[x]).bgColor.get();
			if(gridInfo.fillColor == null && y != -1 && rowDefs.length > 0)
				gridInfo.fillColor = ((JetRptCTHdDBField)rowDefs[y]).bgColor.get();
		}
		return gridInfo;
	}

	// grows the field height so that its word wrapped text fits
	private void wrapText(DSCTField field, JRecord record)
	{
		// The current height is a lower bound; the field never shrinks here.
		int ch = field.getHeight();
		boolean isSuppressed = ((JetBoolean)field.getPropertyByName("Suppressed", record)).get();
		if(isSuppressed)
			return;
		if(field.isDBField())
		{
			DbValue value = field.getValue();
			isSuppressed = (value == null || value.isNull()) && ((JetBoolean)field.getPropertyByName("SuppressedIfNull", record)).get();
		}
		if(isSuppressed)
			return;
		boolean wordWrap = ((JetBoolean)field.getPropertyByName("WordWrap", record)).get();
		if(!wordWrap)
			return;
		// The text comes from fieldText and may be replaced by the NLS bundle mapping or by the
		// value from the data mapping file.
		String str = fieldText(field, record);
		String nlsStr = null;
		if(nlsBundle != null && (nlsBundle.getBundleUsage() & 512) == 512)
		{
			nlsStr = nlsBundle.getDataMapped(str);
			if(nlsManager != null)
				nlsManager.putSelfDefinedMapping(str, nlsStr);
		}
		if(nlsStr == null)
		{
			Propertiable propertiable = field.getPropertyByName("DataMappingFile");
			if(propertiable != null)
			{
				String string = (String)((JetString)propertiable).getObject();
				if(string != null && string.length() != 0 && nlsManager != null)
					nlsStr = nlsManager.getFieldBindNLSValue(string, str);
			}
		}
		if(nlsStr != null)
			str = nlsStr;
		if(str != null && str.length() != 0)
		{
			Vector lines = new Vector();
			int width = Unit.convertUnitToPixel(field.getWidth());
			int col;
			int row;
			col = row = 0;
			int borderWidth = ((JetNumber)field.getPropertyByName("BorderWidth", record)).intValue();
			int top = ((JetEnumeration)field.getPropertyByName("TopLine", record)).intValue();
			int bottom = ((JetEnumeration)field.getPropertyByName("BottomLine", record)).intValue();
			int left = ((JetEnumeration)field.getPropertyByName("LeftLine", record)).intValue();
			int right = ((JetEnumeration)field.getPropertyByName("RightLine", record)).intValue();
			boolean shadow = ((JetBoolean)field.getPropertyByName("Shadow", record)).booleanValue();
			// Each border side adds its width, three times for line style 5; a shadow adds the
			// shadow width on both axes, and two more properties add to row.
			if(top != 0)
				row += (top == 5 ? 3 : 1) * borderWidth;
			if(bottom != 0)
				row += (bottom == 5 ? 3 : 1) * borderWidth;
			if(left != 0)
				col += (left == 5 ? 3 : 1) * borderWidth;
			if(right != 0)
				col += (right == 5 ? 3 : 1) * borderWidth;
			if(shadow)
			{
				row += JetRptBox.SHADOW_WIDTH;
				col += JetRptBox.SHADOW_WIDTH;
			}
			row += Unit.convertUnitToPixel(((Number)field.getPropertyByName(PropertyNameConstant.getNameByID(1961)).getObject()).intValue() + ((Number)field.getPropertyByName(PropertyNameConstant.getNameByID(1962)).getObject()).intValue());
			int style = 0;
			Font font = FontSets.getFont(((JetString)field.getPropertyByName("FontFace", record)).get(),
				style | (((JetBoolean)field.getPropertyByName("Bold", record)).get() ? 1 : 0)
					| (((JetBoolean)field.getPropertyByName("Italic", record)).get() ? 2 : 0),
				Unit.convertUnitToPixel(((JetUnitNumber)field.getPropertyByName("FontSize")).getUnit()));
			str = Painter.adjustString(str);
			// The height becomes the larger of the current one and the laid-out text height plus
			// col, with row taken from the width given to the layout.
			field.setHeight(Math.max(ch, Unit.convertPixelToUnit(Painter.layoutText(lines, str, width - row, font).height + col)));
			// Each entry is the start offset and length of one laid-out line in the adjusted
			// string, found by searching from the end of the previous line.
			int breakPos[][] = new int[lines.size()][2];
			int idx = 0;
			for(int i = 0; i < lines.size(); i++)
			{
				String line = (String)lines.elementAt(i);
				int pos = str.indexOf(line, idx);
				breakPos[i][0] = pos;
				breakPos[i][1] = line.length();
				idx += breakPos[i][1];
			}

			field.setLineBreakPos(breakPos);
			field.setStartLine(0);
			field.setEndLine(lines.size() - 1);
		}
	}

	/**
	 * Text a field shows: the Text property for text templates, DisplayNull for null values,
	 * otherwise the value formatted with the Format property, or the SQL type default when it is
	 * empty; an empty or null format, or no formatter, falls back to toString.
	 */
	private static String fieldText(DSCTField field, JRecord record)
	{
		String str;
		if(((JetRptField)field.getTemplate()) instanceof JetRptCTHdTextField)
		{
			str = ((JetString) field.getPropertyByName("Text", record)).get();
		} else
		{
			DbValue value = field.getValue();
			if(value == null || value.isNull())
			{
				String nullString = "NULL";
				str = (String)field.getPropertyByName("DisplayNull").getObject();
			} else
			{
				String fmt = (String)field.getPropertyByName("Format").getObject();
				if(fmt.equals(""))
					fmt = DataTypeUtils.getDefaultFormat(value.getSqlType());
				if(fmt == null || fmt.equals("") || fmt.equalsIgnoreCase("null"))
				{
					str = value.toString();
				} else
				{
					DbValueFormat formatter = ReportFormat.getOneFormat(value.getSqlType(), fmt, field.getLocale());
					str = formatter != null ? formatter.format(value) : value.toString();
				}
			}
		}
		return str;
	}

	/**
	 * endYLastPage keeps its initial -1 in this class.
	 */
	public int getEndYOfLastPage()
	{
		return endYLastPage;
	}

	/**
	 * Since splitOffset stays -1 in this class, this returns the crosstab itself for any page.
	 */
	public JRVisiableResult getSplittedComponentInPage(int pageIndex)
	{
		if(splitOffset == -1)
			return this;
		else
			return (JRVisiableResult)splitParts.elementAt(pageIndex - splitOffset);
	}

	/**
	 * Returns 0; page pieces are made by blockSplit.
	 */
	public int split(int startY, int useableHeight, boolean force) throws UserException
	{
		return 0;
	}


	// adds the cells of one column header row to the split crosstab
	private void addRowCells(DSCrossTab outputDSTable, Vector cellInfos, CTBlock b, int index, int y, int yLimit) throws JRStopEngineException
	{
		if (suppressColHeader)
			return;
		int startCol = b.startCol;
		int endCol = b.endCol;
		int heights[] = b.headerHeights;
		DSCTField xHdrFields[][] = b.xHdrFields;
		CTGridInfo xHdrInfos[][] = b.xHdrInfos;
		DSCTField hdrAggFields[][] = b.hdrAggFields;
		CTGridInfo hdrAggInfos[] = b.hdrAggInfos;
		DSCTField xTitles[] = b.xTitles;
		CTGridInfo xTitleInfos[] = b.xTitleInfos;
		DSCTField yTitles[] = b.yTitles;
		CTGridInfo yTitleInfos[] = b.yTitleInfos;
		// Fields go one yGap below the row top y.
		int offsetY = y + yGap;
		Vector infoTable = new Vector();

		// the empty corner above the row headers
		if(!suppressRowHeader
			&& (index == 0 && !outsideAggTitle || outsideAggTitle && index == colCount || outsideAggTitle && index == colCount - 1)
			&& !hasXTitle && !hasYTitle)
		{
			// The corner spans the header rows and the row header columns, plus the label row or
			// column when labels exist.
			CTGridInfo info = new CTGridInfo();
			if (hasXHeader)
			{
				if (verticalLayout)
				{
					info.setRowSpan(colCount);
					info.setColSpan(rowCount + 1);
					info.bgRect = new Rectangle(0, y, totalWidth, totalHeight);
				}
				else
				{
					info.setRowSpan(colCount + 1);
					info.setColSpan(rowCount);
					info.bgRect = new Rectangle(0, y, totalWidth, totalHeight + heights[colCount]);
				}
			}
			else
			{
				info.setRowSpan(colCount);
				info.setColSpan(rowCount);
				info.bgRect = new Rectangle(0, y, totalWidth, totalHeight);
			}
			infoTable.addElement(info);
			if(dhtml)
				info.yCoord = rectCount;
		}
		// Titles go out with the header row they belong to: in vertical layout row 0 carries all
		// row titles and the first column title and later rows their own title; in horizontal
		// layout the label row carries the row titles.
		if((hasXTitle || hasYTitle) && !suppressRowHeader)
		{
			if(verticalLayout)
			{
				if(index == 0)
				{
					int col = yTitleFields.length;
					int objectWidth = 0;
					if(outsideAggTitle)
						objectWidth = colWidths[rowCount];
					for(int i = 0; i < col; i++)
					{
						if(yTitles[i] != null)
						{
							if(!suppressAdd)
								outputDSTable.add(yTitles[i]);
							yTitles[i].setY(y + yGap);
						}
						if(yTitleInfos[i] == null)
							continue;
						infoTable.addElement(yTitleInfos[i]);
						if(dhtml)
							yTitleInfos[i].yCoord = rectCount;
						if(hasBorder)
						{
							yTitleInfos[i].bgRect = new Rectangle(objectWidth, y, colWidths[i], totalHeight);
							objectWidth += colWidths[i];
						}
					}

					if(xTitles.length != 0 && xTitles[0] != null)
					{
						if(!suppressAdd)
							outputDSTable.add(xTitles[0]);
						xTitles[0].setY(y + yGap);
					}
					if(hasBorder)
					{
						// A label column placed outside moves the first title's grid info to the
						// front with x coordinate 0 and shifts the first row title to 1.
						if(hasXHeader && outsideAggTitle)
						{
							infoTable.add(zeroValue, xTitleInfos[0]);
							xTitleInfos[0].xCoord = zeroValue;
							if(col != 0)
								yTitleInfos[0].xCoord = oneValue;
						} else
						{
							infoTable.addElement(xTitleInfos[0]);
						}
						if(dhtml)
							xTitleInfos[0].yCoord = rectCount;
						if(outsideAggTitle)
							xTitleInfos[0].bgRect = new Rectangle(zeroValue, y, colWidths[rowCount], heights[0]);
						else
							xTitleInfos[0].bgRect = new Rectangle(totalWidth - colWidths[rowCount], y, colWidths[rowCount], heights[0]);
					}
				} else
				{
					if(xTitleFields.length > index && xTitles[index] != null && xTitleInfos[index - 1] != null)
					{
						if(!suppressAdd)
							outputDSTable.add(xTitles[index]);
						xTitles[index].setY(y + yGap);
					}
					if(hasBorder)
					{
						infoTable.addElement(xTitleInfos[index]);
						if(dhtml)
							xTitleInfos[index].yCoord = rectCount;
						if(outsideAggTitle)
							xTitleInfos[index].bgRect = new Rectangle(zeroValue, y, colWidths[rowCount], heights[index]);
						else
							xTitleInfos[index].bgRect = new Rectangle(totalWidth - colWidths[rowCount], y, colWidths[rowCount], heights[index]);
					}
				}
			} else
			{
				if(index == colCount)
				{
					int col = yTitles.length;
					for(int i = 0; i < col; i++)
					{
						if(yTitles[i] != null)
						{
							if(!suppressAdd)
								outputDSTable.add(yTitles[i]);
							yTitles[i].setY(y + yGap);
						}
						if(hasBorder)
						{
							infoTable.addElement(yTitleInfos[i]);
							if(dhtml)
								yTitleInfos[i].yCoord = rectCount;
							if(i == 0)
								yTitleInfos[i].bgRect = new Rectangle(zeroValue, y, colWidths[i], heights[colCount]);
							else
								yTitleInfos[i].bgRect = new Rectangle(zeroValue + colWidths[i - 1], y, colWidths[i], heights[colCount]);
						}
					}

				} else
				{
					if(xTitleFields.length > index && xTitles[index] != null)
					{
						if(!suppressAdd)
							outputDSTable.add(xTitles[index]);
						xTitles[index].setY(y + yGap);
					}
					if(hasBorder)
					{
						infoTable.addElement(xTitleInfos[index]);
						if(dhtml)
							xTitleInfos[index].yCoord = rectCount;
						xTitleInfos[index].bgRect = new Rectangle(zeroValue, y, totalWidth, heights[index]);
					}
				}
			}
		}
		for(int c = startCol; c < endCol; c++)
		{
			if(!colVisible[c])
				continue;
			// Index colCount is the aggregate label row: labels are stacked by line and added when
			// visible, otherwise removed from their grid info.
			if(index == colCount)
			{
				// the row of aggregate labels
				if(!verticalLayout && hasXHeader)
				{
					int labelY = offsetY;
					int minX = 0;
					for(int r = 0; r < groupIndex.length; r++)
					{
						int tempH = 0;
						for(int i = 0; i < groupIndex[r].length; i++)
						{
							if(hdrAggFields[c][groupIndex[r][i]] == null)
								continue;
							DSCTField cellField = hdrAggFields[c][groupIndex[r][i]];
							hdrAggFields[c][groupIndex[r][i]].setY(labelY);
							cellField.setY(labelY);
							if(minX == 0)
								minX = cellField.getX();
							minX = Math.min(minX, cellField.getX());
							// A field is output only when it is not invisible or suppressed, is
							// exported to DHTML when that mode is on, and is not suppressed for an
							// empty record set; otherwise its grid cell is emptied.
							if(!((JetBoolean)cellField.getPropertyByName("Invisible", record)).get()
								&& !((JetBoolean)cellField.getPropertyByName("Suppressed", record)).get()
								&& (engine.isDHTML() && ((Boolean)cellField.getPropertyByName("ExportToDHTML", record).getObject()).booleanValue() || !engine.isDHTML())
								&& (!((JetBoolean)cellField.getPropertyByName("SuppressedIfNoRecords", record)).get() || !engine.isNoRecord(crossTabTemplate)))
							{
								if(!suppressAdd)
								{
									outputDSTable.add(cellField);
								}
							} else
							{
								Vector children = cellField.getParentGridInfo().getChildren();
								children.clear();
							}
							tempH = Math.max(tempH, cellField.getHeight());
						}

						labelY += tempH;
					}
					if(hasBorder)
					{
						if(repeatAgg && !tableStyle)
						{
							CTGridInfo info = hdrAggInfos[c].duplicate();
							if (hdrAggFields[c][0] != null)
							{
								// Repeated labels get a background as wide as the first label plus
								// padding.
								info.bgRect = new Rectangle(minX - xGap, offsetY - yGap, hdrAggFields[c][0].getWidth() + xPadding, heights[colCount]);
								infoTable.addElement(info);
								if(dhtml)
									info.yCoord = rectCount;
							}
						} else
						{
							CTGridInfo info = hdrAggInfos[c].duplicate();
							info.bgRect = new Rectangle(minX - xGap, offsetY - yGap, bodyColWidths[c], heights[colCount]);
							infoTable.addElement(info);
							if(dhtml)
								info.yCoord = rectCount;
						}
					}
				}
				continue;
			}
			DSCTField field = null;
			CTGridInfo info = null;
			// The field is this row's header cell, or the lower part carried from an earlier page
			// when it starts exactly at this row.
			if(xHdrFields[index][c] != null)
			{
				field = xHdrFields[index][c].duplicate();
				if(hasBorder)
					info = xHdrInfos[index][c].duplicate();
			} else
			if(colSplitFields[c] != null && colSplitFields[c].getY() == offsetY)
			{
				field = colSplitFields[c];
				info = colSplitInfos[c];
			}
			if(field != null)
			{
				if(hasBorder)
					info.setChild(zeroValue, field);
				// A field taller than the room left is cut: the whole header rows that fit form
				// the part shown now, and the rest moves down and waits in colSplitFields.
				// Example: rows of 300 and 400 from this row with 500 of room keep 300.
				if(offsetY + field.getHeight() + yGap > yLimit)
				{
					// the field is cut at the page end, the rest is kept for the next page
					int fragmentHeight = 0;
					for(int r = index; r < colCount; r++)
					{
						if(y + fragmentHeight + heights[r] > yLimit)
							break;
						fragmentHeight += heights[r];
					}

					DSCTField tempField = field.duplicate();
					tempField.setY(offsetY);
					tempField.setHeight(fragmentHeight - yPadding);
					if(!((JetBoolean)tempField.getPropertyByName("Invisible", record)).get()
						&& !((JetBoolean)tempField.getPropertyByName("Suppressed", record)).get()
						&& (engine.isDHTML() && ((Boolean)tempField.getPropertyByName("ExportToDHTML", record).getObject()).booleanValue() || !engine.isDHTML())
						&& (!((JetBoolean)tempField.getPropertyByName("SuppressedIfNoRecords", record)).get() || !engine.isNoRecord(crossTabTemplate))
						&& (!tempField.isDBField() || !((JetBoolean)tempField.getPropertyByName("SuppressedIfNull", record)).get() || tempField.getValue() != null && !tempField.getValue().isNull()))
					{
						if(!suppressAdd)
						{
							outputDSTable.add(tempField);
						}
					} else
					{
						Vector children = tempField.getParentGridInfo().getChildren();
						children.clear();
					}
					field.setY(offsetY + fragmentHeight);
					field.setHeight(field.getHeight() - fragmentHeight);
					colSplitFields[c] = field;
					if(hasBorder)
					{
						CTGridInfo tempInfo = info.duplicate();
						tempInfo.bgRect = new Rectangle(tempField.getX() - xGap, tempField.getY() - yGap, tempField.getWidth() + xPadding, alignValue(tempField.getHeight() + yPadding, resolution, highPrecision));
						infoTable.addElement(tempInfo);
						if(dhtml)
							tempInfo.yCoord = rectCount;
						colSplitInfos[c] = info;
					}
				} else
				{
					field.setY(offsetY);
					if(!((JetBoolean)field.getPropertyByName("Invisible", record)).get() && !((JetBoolean)field.getPropertyByName("Suppressed", record)).get() && (engine.isDHTML() && ((Boolean)field.getPropertyByName("ExportToDHTML", record).getObject()).booleanValue() || !engine.isDHTML()) && (!((JetBoolean)field.getPropertyByName("SuppressedIfNoRecords", record)).get() || !engine.isNoRecord(crossTabTemplate)) && (!field.isDBField() || !((JetBoolean)field.getPropertyByName("SuppressedIfNull", record)).get() || field.getValue() != null && !field.getValue().isNull()))
					{
						if(!suppressAdd)
						{
							outputDSTable.add(field);
						}
					} else
					{
						Vector children = field.getParentGridInfo().getChildren();
						children.clear();
					}
					// A field drawn whole clears any carried part for its column.
					colSplitFields[c] = null;
					if(hasBorder)
					{
						info.bgRect = new Rectangle(field.getX() - xGap, field.getY() - yGap, field.getWidth() + xPadding, alignValue(field.getHeight() + yPadding, resolution, highPrecision));
						infoTable.addElement(info);
						if(dhtml)
							info.yCoord = rectCount;
						// The first header cell of the first row moves from grid x 0 to 1.
						if(index == 0 && info.xCoord == 0 && c == 0)
							info.xCoord = oneValue;
						colSplitInfos[c] = null;
					}
				}
			}
		}
		cellInfos.addElement(infoTable);
	}

	// adds the cells of one body row, with its row header, to the split crosstab
	private void addColumnCells(DSCrossTab outputDSTable, Vector cellInfos, CTBlock b, int index, int y, int yLimit) throws JRStopEngineException
	{
		int startCol = b.startCol;
		int endCol = b.endCol;
		int startRow = b.startRow;
		int endRow = b.endRow;
		Vector infoTable = new Vector();
		int heights[] = b.rowHeights;
		DSCTField yHdrFields[][] = b.yHdrFields;
		DSCTField bodyFields[][][] = b.bodyFields;
		CTGridInfo yHdrInfos[][] = b.yHdrInfos;
		CTGridInfo bodyInfos[][] = b.bodyInfos;
		DSCTField hdrAggFields[][] = b.hdrAggFields;
		CTGridInfo hdrAggInfos[] = b.hdrAggInfos;
		// objectHeight is the y of the next field, starting one yGap below the row top.
		int objectHeight = y + yGap;
		if(!suppressRowHeader)
		{
			for(int k = 0; k < rowCount; k++)
			{
				if(yHdrFields[index][k] == null)
					continue;
				// A row header field taller than the room left is cut at whole visible rows;
				// spanRows counts them and spanHeight sums their heights, falling back to this
				// row's height when none fits.
				if(alignValue(objectHeight + yHdrFields[index][k].getHeight() + yGap, resolution, highPrecision) > yLimit)
				{
					// the header is cut at the page end, the rest moves to the first row that does not fit
					int spanRows = 0;
					int spanHeight = 0;
					int spanRow;
					for(spanRow = index; spanRow < expRow; spanRow++)
					{
						if(!rowVisible[spanRow])
							continue;
						if(y + spanHeight + heights[spanRow] > yLimit)
							break;
						spanRows++;
						spanHeight += heights[spanRow];
					}

					DSCTField tempField = yHdrFields[index][k].duplicate();
					tempField.setY(objectHeight);
					if(spanHeight == 0)
						spanHeight = heights[index];
					tempField.setHeight(alignValue(spanHeight - yPadding, resolution, highPrecision));
					if(!((JetBoolean)tempField.getPropertyByName("Invisible", record)).get()
						&& !((JetBoolean)tempField.getPropertyByName("Suppressed", record)).get()
						&& (engine.isDHTML() && ((Boolean)tempField.getPropertyByName("ExportToDHTML", record).getObject()).booleanValue() || !engine.isDHTML())
						&& (!((JetBoolean)tempField.getPropertyByName("SuppressedIfNoRecords", record)).get() || !engine.isNoRecord(crossTabTemplate))
						&& (!tempField.isDBField() || !((JetBoolean)tempField.getPropertyByName("SuppressedIfNull", record)).get() || tempField.getValue() != null && !tempField.getValue().isNull()))
					{
						outputDSTable.add(tempField);
					} else
					{
						Vector children = tempField.getParentGridInfo().getChildren();
						children.clear();
					}
					// The rest of the field moves to the first row that did not fit, starting
					// below the shown part and shorter by it. Example: a 900 high field over rows
					// of 300 with 650 of room shows 600 and leaves 300 at the third row.
					yHdrFields[spanRow][k] = yHdrFields[index][k];
					yHdrFields[spanRow][k].setY(objectHeight + spanHeight);
					yHdrFields[spanRow][k].setHeight(yHdrFields[spanRow][k].getHeight() - spanHeight);
					if(hasBorder)
					{
						CTGridInfo info = yHdrInfos[index][k].duplicate();
						if (yHdrInfos[index + spanRows].length > oneValue && yHdrInfos[index + spanRows][oneValue] != null)
							yHdrInfos[index + spanRows][oneValue].xCoord = oneValue;
						// The row span is divided between the shown part and the remaining rows
						// unless table style is on.
						if (!tableStyle && spanRows > 0 && spanRows < info.getRowSpan())
						{
							yHdrInfos[index][k].setRowSpan(yHdrInfos[index][k].getRowSpan() - spanRows);
							info.setRowSpan(spanRows);
						}
						info.bgRect = new Rectangle(tempField.getX() - xGap, tempField.getY() - yGap, tempField.getWidth() + xPadding, alignValue(tempField.getHeight() + yPadding, resolution, highPrecision));
						Vector children = new Vector(oneValue);
						children.addElement(tempField);
						info.setChildList(children);
						tempField.setParentGridInfo(info);
						infoTable.addElement(info);
						if(dhtml)
							info.yCoord = rectCount;
						yHdrInfos[spanRow][k] = yHdrInfos[index][k];
					}
				} else
				{
					DSCTField tempField = yHdrFields[index][k];
					tempField.setY(objectHeight);
					if(!((JetBoolean)tempField.getPropertyByName("Invisible", record)).get() && !((JetBoolean)tempField.getPropertyByName("Suppressed", record)).get() && (engine.isDHTML() && ((Boolean)tempField.getPropertyByName("ExportToDHTML", record).getObject()).booleanValue() || !engine.isDHTML()) && (!((JetBoolean)tempField.getPropertyByName("SuppressedIfNoRecords", record)).get() || !engine.isNoRecord(crossTabTemplate)) && (!tempField.isDBField() || !((JetBoolean)tempField.getPropertyByName("SuppressedIfNull", record)).get() || tempField.getValue() != null && !tempField.getValue().isNull()))
					{
						outputDSTable.add(tempField);
					} else
					{
						Vector children = tempField.getParentGridInfo().getChildren();
						children.clear();
					}
					if(hasBorder)
					{
						CTGridInfo info = yHdrInfos[index][k];
						info.bgRect = new Rectangle(tempField.getX() - xGap, tempField.getY() - yGap, tempField.getWidth() + xPadding, alignValue(tempField.getHeight() + yPadding, resolution, highPrecision));
						tempField.setParentGridInfo(info);
						infoTable.addElement(info);
						if(dhtml)
							info.yCoord = rectCount;
					}
				}
			}

		}
		Vector children = new Vector();
		// Body fields are stacked by line; each line advances by its tallest field or its template
		// height.
		for(int j = 0; j < groupIndex.length; j++)
		{
			int tempY = bodyCellHeights[index][j];
			for(int r = startCol; r < endCol; r++)
			{
				if(!colVisible[r])
					continue;
				for(int l = 0; l < groupIndex[j].length; l++)
				{
					DSCTField field = bodyFields[index][r][groupIndex[j][l]];
					if(field != null)
					{
						field.setY(objectHeight);
						if(!((JetBoolean)field.getPropertyByName("Suppressed", record)).get()
							&& (engine.isDHTML() && ((Boolean)field.getPropertyByName("ExportToDHTML", record).getObject()).booleanValue() || !engine.isDHTML())
							&& (!((JetBoolean)field.getPropertyByName("SuppressedIfNoRecords", record)).get() || !engine.isNoRecord(crossTabTemplate))
							&& ((field.getValue() != null && !field.getValue().isNull()) || !((JetBoolean)field.getPropertyByName("SuppressedIfNull", record)).get()))
						{
							outputDSTable.add(field);
						} else
						{
							// A hidden body field is removed from its grid cell so the cell draws
							// empty.
							Vector tmpChildren = field.getParentGridInfo().getChildren();
							tmpChildren.remove(field);
						}
						tempY = Math.max(tempY, field.getHeight());
					}
				}

			}

			if(!suppressRowHeader && verticalLayout && hasXHeader)
			{
				for(int l = 0; l < groupIndex[j].length; l++)
				{
					DSCTField agg = hdrAggFields[index][groupIndex[j][l]];
					if(agg == null)
						continue;
					children.add(agg);
					// A repeated label taller than the room left is cut: the shown part covers the
					// rows that fit, and a copy with the remaining height goes to the first row
					// that does not.
					if(repeatAgg && agg.getHeight() > yLimit - y && !tableStyle)
					{
						// the repeated label is cut at the page end, the rest moves to the first row that does not fit
						DSCTField tmp = agg.duplicate();
						tmp.setY(objectHeight);
						int hei = 0;
						int rowSpan = 0;
						for(int d = index; d < expRow; d++)
						{
							if(y + hei + heights[d] <= yLimit)
							{
								hei += heights[d];
								rowSpan++;
							} else
								break;
						}

						tmp.setHeight(hei - yPadding);
						hdrAggFields[index + rowSpan][groupIndex[j][l]] = agg.duplicate();
						hdrAggFields[index + rowSpan][groupIndex[j][l]].setHeight(agg.getHeight() - hei);
						hdrAggFields[index][groupIndex[j][l]] = tmp;
					}
					agg.setY(objectHeight);
					if(!((JetBoolean)agg.getPropertyByName("Invisible", record)).get() && !((JetBoolean)agg.getPropertyByName("Suppressed", record)).get() && (engine.isDHTML() && ((Boolean)agg.getPropertyByName("ExportToDHTML", record).getObject()).booleanValue() || !engine.isDHTML()) && (!((JetBoolean)agg.getPropertyByName("SuppressedIfNoRecords", record)).get() || !engine.isNoRecord(crossTabTemplate)))
					{
						outputDSTable.add(agg);
					} else
					{
						Vector aggChildren = agg.getParentGridInfo().getChildren();
						aggChildren.remove(agg);
					}
				}

				// The label grid cell is set once per row, with the first line, and comes first in
				// the row when labels are outside.
				if(hasBorder && j == 0)
				{
					CTGridInfo info = hdrAggInfos[index];
					info.setChildList(children);
					int idxC = 0;
					if (!outsideAggTitle || !verticalLayout)
						while(idxC < groupIndex.length && hdrAggFields[index][groupIndex[idxC][0]] == null)
							idxC++;
					if(!outsideAggTitle && !repeatAgg || tableStyle)
					{
						info.bgRect = new Rectangle(hdrAggFields[index][groupIndex[idxC][0]].getX() - xGap, y, colWidths[rowCount], heights[index]);
						if(outsideAggTitle)
						{
							infoTable.add(zeroValue, info);
							info.xCoord = zeroValue;
						} else
						{
							infoTable.addElement(info);
						}
						if(dhtml)
							info.yCoord = rectCount;
					} else if(hdrAggFields[index][0] != null)
					{
						if (outsideAggTitle && !repeatAgg)
							info.bgRect = new Rectangle(hdrAggFields[index][groupIndex[idxC][0]].getX() - xGap, y, colWidths[rowCount], heights[index]);
						else
							info.bgRect = new Rectangle(hdrAggFields[index][groupIndex[idxC][0]].getX() - xGap, y, colWidths[rowCount], alignValue(hdrAggFields[index][0].getHeight() + yPadding, resolution, highPrecision));
						if(outsideAggTitle)
						{
							infoTable.add(zeroValue, info);
							info.xCoord = zeroValue;
						} else
						{
							infoTable.addElement(info);
						}
						if(dhtml)
							info.yCoord = rectCount;
					}
				}
			}
			objectHeight += tempY;
		}

		// Each visible body cell's background covers its column width and the row height.
		int cellX = suppressRowHeader ? xGap : totalWidth;
		for(int j = startCol; j < endCol; j++)
		{
			if(!colVisible[j])
				continue;
			if(hasBorder)
			{
				CTGridInfo info = bodyInfos[index][j];
				info.bgRect = new Rectangle(cellX, y, bodyColWidths[j], heights[index]);
				infoTable.addElement(info);
				if(dhtml)
					info.yCoord = rectCount;
			}
			cellX += bodyColWidths[j];
		}

		cellInfos.addElement(infoTable);
		// After the last row the body position marks the crosstab as finished.
		if (index == expRow - 1)
			yHeaderAndBodyPosition = expRow;
	}

	/**
	 * Copies into a new instance through dup.
	 */
	public Object clone()
	{
		return dup(new JDSCrossTab());
	}

	/**
	 * Shares arrays, templates and computed sizes with the target by reference; blocks and
	 * splitParts are shallow Vector copies, so the CTBlock objects and pieces are shared too.
	 * Fields not listed keep the target's defaults.
	 */
	public JDSCrossTab dup(JDSCrossTab target)
	{
		super.dup(target);
		target.engine = engine;
		target.crossTabTemplate = crossTabTemplate;
		target.crossTab = crossTab;
		target.communicator = communicator;
		target.record = record;
		target.useableWidth = useableWidth;
		target.xHdrCells = xHdrCells;
		target.yHdrCells = yHdrCells;
		target.groups = groups;
		target.xHdrTemplates = xHdrTemplates;
		target.yHdrTemplates = yHdrTemplates;
		target.aggFields = aggFields;
		target.labelFields = labelFields;
		target.aggValues = aggValues;
		target.nodeSizes = nodeSizes;
		target.hasXHeader = hasXHeader;
		target.xGap = xGap;
		target.yGap = yGap;
		target.xPadding = xPadding;
		target.yPadding = yPadding;
		target.colCount = colCount;
		target.rowCount = rowCount;
		target.aggCount = aggCount;
		target.expCol = expCol;
		target.expRow = expRow;
		target.rowHeights = rowHeights;
		target.bodyCellHeights = bodyCellHeights;
		target.totalWidth = totalWidth;
		target.bodyColWidths = bodyColWidths;
		target.cellWidths = cellWidths;
		target.groupIndex = groupIndex;
		target.colVisible = colVisible;
		target.colWidths = colWidths;
		target.rowVisible = rowVisible;
		target.firstVisibleRow = firstVisibleRow;
		target.rowTotalOnTop = rowTotalOnTop;
		target.columnTotalOnLeft = columnTotalOnLeft;
		target.suppressColHeader = suppressColHeader;
		target.suppressRowHeader = suppressRowHeader;
		target.repeatRowHeader = repeatRowHeader;
		target.avoidOrphanHeader = avoidOrphanHeader;
		target.blocks = (Vector)blocks.clone();
		target.splitParts = (Vector)splitParts.clone();
		target.verticalLayout = verticalLayout;
		target.hasXHeader = hasXHeader;
		return target;
	}

	/**
	 * Called when layout fails: removes the children and drops the references and arrays, so the
	 * init overloads must run again before another layout.
	 */
	private void releaseResources()
	{
		removeAll();
		engine = null;
		crossTabTemplate = null;
		crossTab = null;
		communicator = null;
		record = null;
		xHdrCells = null;
		yHdrCells = null;
		groups = null;
		xHdrTemplates = null;
		yHdrTemplates = null;
		aggFields = null;
		labelFields = null;
		aggValues = null;
		nodeSizes.clear();
		nodeSizes = null;
		rowHeights = null;
		bodyCellHeights = null;
		colWidths = null;
		bodyColWidths = null;
		cellWidths = null;
		groupIndex = null;
		colVisible = null;
		rowVisible = null;
		blocks.removeAllElements();
		splitParts.removeAllElements();
		rowFirstFields = null;
		rowFirstInfos = null;
		colSplitFields = null;
		colSplitInfos = null;
	}


	// puts the aggregate templates of the given repeated aggregate in place
	private void applyAggFormats(int aggDefCount) {
		// The parameter hides the field of the same name. Each shadow template whose index matches
		// goes into slot 0 at its depths; depths without a match keep the earlier definition's
		// template.
		int len = shadowAggFields.size();
		if(len != 0)
		{
			for(int i = 0; i < len; i++)
			{
				JetRptCTAggField agg = (JetRptCTAggField)shadowAggFields.get(i);
				if(agg.index.get() == aggDefCount)
				{
					aggFields[agg.xdepth.get()][agg.ydepth.get()][0] = agg;
				}
			}
		}
	}

	// puts the label templates of the given repeated aggregate in place
	private void applyLabelFormats(int aggDefCount) {
		// Matching label templates go to index 0 at their depth, as applyAggFormats does for
		// aggregates.
		int len = shadowLabelFields.size();
		if(len != 0)
		{
			for(int i = 0; i < len; i++)
			{
				JetRptCTHdLabelField label = (JetRptCTHdLabelField)shadowLabelFields.get(i);
				if(label.index.get() == aggDefCount)
				{
					int x = zeroValue;
					int y = label.depth.get();
					labelFields[y][x] = label;
				}
			}
		}
	}

	public void setUseableWidth(int value)
	{
		useableWidth = value;
	}

	/**
	 * blockSplit fits the rows of each piece into this height.
	 */
	public void setUseableHeight(int value)
	{
		useableHeight = value;
	}

	public Vector getSplittedParts()
	{
		return splitParts;
	}

	public boolean isChangedBlock()
	{
		return changedBlock;
	}

	/**
	 * Lets the caller read or move the column where the next block starts.
	 */
	public int getColPositionOfBlock()
	{
		return colPositionOfBlock;
	}

	public void setColPositionOfBlock(int value)
	{
		colPositionOfBlock = value;
	}

	public int getExpCol() {
		return expCol;
	}

	public int getExpRow() {
		return expRow;
	}

	/**
	 * Resume row for blockSplit; expRow means all rows were emitted.
	 */
	public int getYHeaderAndBodyPosition()
	{
		return yHeaderAndBodyPosition;
	}

	public void setYHeaderAndBodyPosition(int pos)
	{
		yHeaderAndBodyPosition = pos;
	}

	/**
	 * Resume column header row for blockSplit.
	 */
	public int getXHeaderPosition()
	{
		return xHeaderPosition;
	}

	public void setXHeaderPosition(int pos)
	{
		xHeaderPosition = pos;
	}

	public void setDhtml(boolean dhtml) {
		this.dhtml = dhtml;
	}

	public void setNavigatorColNum(int navigatorColNum)
	{
		this.navigatorColNum = navigatorColNum;
	}

	public void setNavigatorRowNum(int navigatorRowNum)
	{
		this.navigatorRowNum = navigatorRowNum;
	}

	public void setLogicMode(boolean logicMode)
	{
		this.logicMode = logicMode;
	}

	/**
	 * Makes one page piece from the first block, starting at positionY with useableHeight of room:
	 * emits column header rows from xHeaderPosition while they fit, then body rows from
	 * yHeaderAndBodyPosition, repeating the header at the page top when asked, and stores where
	 * the next call resumes. Returns the piece height, or 0 when there is no block or an orphan
	 * header is avoided.
	 */
	public int blockSplit(int startX, int positionY, int uselessHeight, boolean validState) throws JRStopEngineException
	{
		orphanHeader = false;
		int lastVisibleRowPos = 0;
		if(logicMode)
		{
			// In logic mode the last row shown lies navigatorRowNum rows after the resume row,
			// capped at the last row.
			if (this.yHeaderAndBodyPosition + navigatorRowNum > expRow - 1)
				lastVisibleRowPos = expRow - 1;
			else
				lastVisibleRowPos = this.yHeaderAndBodyPosition + navigatorRowNum - 1;
		}

		boolean canSplitVertical = false;
		rectCount = 0;
		int height = useableHeight;

		// Header rows are the column levels plus the label row in horizontal layout with labels.
		int headerRows;
		if(verticalLayout)
		{
			headerRows = colCount;
		} else if(hasXHeader)
		{
			headerRows = colCount + 1;
		} else
		{
			headerRows = colCount;
		}
		DSCrossTab firstSplitCrossTab = null;
		// In logic mode a negative start enlarges the room by that distance.
		if(logicMode && height + positionY < 0)
		{
			height = height - positionY;
		}
		if(blocks.size() != 0)
		{
			int spanY = positionY;
			CTBlock block = (CTBlock)blocks.get(zeroValue);
			int heights[] = block.headerHeights;
			DSCTField yHdrFields[][] = block.yHdrFields;
			firstSplitCrossTab = createSplitTab(startX, positionY, block, heights);
			// uselessHeight is taken off the block height, unless the two are equal.
			int firstHeight = block.height - uselessHeight;
			if(block.height == uselessHeight)
			{
				firstHeight = uselessHeight;
			}
			firstSplitCrossTab.setHeight(firstHeight);
			Vector cellVector = firstSplitCrossTab.getGridInfos();
			int rowHeights[] = block.rowHeights;

			// the header is orphaned when its remaining rows do not fit on this page
			int headerHeight = spanY;
			int col = heights.length;
			// Example: resume row 0, header heights 300 and 300, start 0 and room 500 reach 600,
			// which is at least 500, so the header is orphaned.
			for(int j = this.xHeaderPosition; j < col; j++)
			{
				headerHeight += heights[j];
				if(headerHeight >= height + positionY)
				{
					orphanHeader = true;
					break;
				}
			}
			if(avoidOrphanHeader && orphanHeader)
				return 0;

			// 1. lays out the column header rows
			if((this.yHeaderAndBodyPosition == 0 || logicMode) && this.xHeaderPosition < headerRows
				&& spanY + heights[this.xHeaderPosition] <= height + positionY)
			{
				// With labels outside in horizontal layout the label row is drawn first and
				// skipped in the loop below.
				if(!verticalLayout && outsideAggTitle)
				{
					addRowCells(firstSplitCrossTab, cellVector, block, headerRows - 1, spanY - positionY, positionY + height);
					spanY = spanY + heights[headerRows - 1];
				}
				for(int j = this.xHeaderPosition; j < headerRows; j++)
				{
					// A header row that no longer fits ends the header part and records the row to
					// resume from.
					if(spanY >= height + positionY && height + positionY > 0)
					{
						firstSplitCrossTab.setHeight(firstHeight);
						spanY = positionY;
						this.xHeaderPosition = j - 1;
						break;
					}
					if(!verticalLayout && j == headerRows - 1 && outsideAggTitle)
						break;
					addRowCells(firstSplitCrossTab, cellVector, block, j, spanY - positionY, positionY + height > 0 ? positionY + height : height);
					rectCount++;
					firstHeight = firstHeight + heights[j];
					spanY = spanY + heights[j];
				}
			}

			// 2. lays out the body rows
			if(canSplitVertical == false)
			{
				int startY = spanY;
				// Logic mode sizes the room to the header part plus the rows of the view.
				if(logicMode)
				{
					height = startY - positionY;
					for(int i = this.yHeaderAndBodyPosition; i <= lastVisibleRowPos; i++)
					{
						height += rowHeights[i];
					}
				}
				boolean repeatRowFlag = false;
				// A piece starting at the page top with repeated headers reserves the header
				// height for its rows.
				if(spanY == positionY && repeatRowHeader)
				{
					repeatRowFlag = true;
				}

				int repeatHdrOverflow = 0;
				for(int i = this.yHeaderAndBodyPosition; i < expRow; i++)
				{
					if(!rowVisible[i])
					{
						if(i == expRow - 1)
							this.yHeaderAndBodyPosition = expRow;
						else
							this.yHeaderAndBodyPosition = i;
						continue;
					}
					// spanY advances by the first level's header field, which may span several
					// rows, or by the row height when row headers are suppressed.
					if(yHdrFields[i][0] != null)
					{
						spanY = spanY + yHdrFields[i][0].getHeight() + yPadding;
					} else if(suppressRowHeader)
					{
						spanY = spanY + rowHeights[i];
					}
					int temp = height;
					if(repeatRowFlag)
						temp = temp - totalHeight;
					// The rows reached overflow the room: when the current row itself does not fit
					// the piece ends and resumes at this row; otherwise the last row that fits is
					// searched, kept in repeatHdrOverflow, and the piece height is set from it.
					if(spanY >= temp + positionY)
					{
						if(startY + rowHeights[i] > height + positionY)
						{
							firstSplitCrossTab.setHeight(startY - positionY);
							this.yHeaderAndBodyPosition = i;
							if(i == 0)
								this.xHeaderPosition = headerRows;
							break;
						}
						if(i > 1 || i == 0)
						{
							int tempH = startY - positionY;
							int j;
							for(j = i - 1; j < expRow; j++)
							{
								if(tempH > temp)
								{
									repeatHdrOverflow = j - 1;
									if(j > 1)
										j--;
									break;
								}
								if(j != i - 1)
								{
									tempH = tempH + rowHeights[j];
								}
								if(j == expRow - 1)
									break;
							}

							if(j == 0)
							{
								j++;
								firstSplitCrossTab.setHeight(tempH - rowHeights[j - 1]);
							}
							else
							{
								firstSplitCrossTab.setHeight(tempH - rowHeights[j]);
							}
						}
						this.yHeaderAndBodyPosition = repeatHdrOverflow;
						spanY = positionY;
					}

					if(repeatRowHeader && startY == positionY)
					{
						// repeats the column header on top of the page
						int savedSpanY = spanY;
						int headerY = positionY;
						if(!verticalLayout && outsideAggTitle)
						{
							addRowCells(firstSplitCrossTab, cellVector, block, headerRows - 1, headerY - positionY, positionY + height);
							headerY = headerY + heights[headerRows - 1];
						}
						for(int j = 0; j < headerRows && (verticalLayout || j != headerRows - 1 || !outsideAggTitle); j++)
						{
							addRowCells(firstSplitCrossTab, cellVector, block, j, headerY - positionY, positionY + height);
							rectCount++;
							headerY = headerY + heights[j];
						}
						repeatRowFlag = false;
						firstSplitCrossTab.setHeight(firstSplitCrossTab.getHeight() + headerY - startY);
						startY = headerY;
						spanY = headerY + savedSpanY;
						// Rows before repeatHdrOverflow are emitted; reaching it stops the piece.
						if(repeatHdrOverflow != zeroValue && i <= repeatHdrOverflow)
						{
							if(i == repeatHdrOverflow)
								break;
							addColumnCells(firstSplitCrossTab, cellVector, block, i, startY - positionY, height);
							rectCount++;
						}
						else
						{
							addColumnCells(firstSplitCrossTab, cellVector, block, i, startY - positionY, height);
							rectCount++;
						}
					}
					else if(repeatHdrOverflow != zeroValue && i <= repeatHdrOverflow)
					{
						if(i == repeatHdrOverflow)
						{
							this.yHeaderAndBodyPosition = repeatHdrOverflow;
							break;
						}
						addColumnCells(firstSplitCrossTab, cellVector, block, i, startY - positionY, height);
						rectCount++;
					}
					else
					{
						addColumnCells(firstSplitCrossTab, cellVector, block, i, startY - positionY, height);
						rectCount++;
					}
					// startY moves down by the row height after each emitted row.
					startY = startY + rowHeights[i];

					// Logic mode ends after the last row of the view.
					if(logicMode && i == lastVisibleRowPos)
					{
						firstSplitCrossTab.setHeight(startY - positionY);
						break;
					}
				}
			}
		}
		return firstSplitCrossTab != null ? firstSplitCrossTab.getHeight() : zeroValue;

	}


	// creates the crosstab that holds the part of this crosstab shown on one page
	private DSCrossTab createSplitTab( int startX,  int positionY, CTBlock block, int[] heights)
		throws JRStopEngineException {
		// The piece is a recycled crosstab of the same type with this template, gaps and position;
		// its width is splitWidth when a column was too wide, else the block width, and it is
		// added to splitParts.
		DSCrossTab tab = (DSCrossTab)engine.getRecycler().recycleADSObject( this.getObjectType() );
		tab.setTemplate( this.getTemplate() );
		tab.setTemplateIndex( (short)((JRObjectTemplate)this.getTemplate()).getTemplateIndex() );
		tab.setX( startX );
		tab.setY( positionY );
		if(splitWidth != -1)
			tab.setWidth( splitWidth );
		else
			tab.setWidth( block.width );
		tab.setXGap( xGap );
		tab.setYGap( yGap );
		tab.setBlockGap( blockGap );
		tab.setStartYPos( 0 );
		tab.setGridInfos( new Vector() );
		splitParts.addElement( tab );
		// For DHTML the column header rows are recorded in the piece's header vector with
		// suppressAdd set, so no field is added to the piece there.
		if( dhtml )
		{
			tab.setRowDepth(rowCount);
			tab.setColHeaderVector( new Vector() );
			suppressAdd = true;
			int y = positionY;
			for( int i = 0; i < colCount; i++ )
			{
				addRowCells( tab, tab.getColHeaderVector(), block, i, y, useableHeight );
				y += heights[i];
			}

		}
		suppressAdd = false;
		return tab;
	}

	/**
	 * Caches the value of a text template: when the Text property is changed by another object,
	 * the record cell named by its upper-cased text; otherwise a new DbChar holding the text, with
	 * a column description sized to its length.
	 */
	private void cacheTextValue( JetRptCTHdTextField field )
	{
		DbChar text = null;
		Propertiable propertiable = field.getPropertyByName("Text");
		if( propertiable.isChangeByOther() )
		{
			text = (DbChar) record.getCell( ((String)propertiable.getObject()).toUpperCase() );
		} else
		{
			String string = (String)propertiable.getObject();
			DbColDesc cd = new DbColDesc( null, 12, string.length(), 0, 0 );
			text = new DbChar( cd );
			text.set( string );
		}
		textValues.put( field, text );

	}

	public int getBGap()
	{
		return blockGap;
	}

	public boolean isOrphanHeader()
	{
		return orphanHeader;
	}

	public boolean isRepeatRowHeader()
	{
		return repeatRowHeader;
	}

	/**
	 * Height of the column header of the latest block.
	 */
	public int getXhdHeight()
	{
		return totalHeight;
	}

	public boolean isNeedNewSpace()
	{
		return needNewSpace;
	}

	public void setNeedNewSpace( boolean value )
	{
		needNewSpace = value;
	}

	public void setEmpty( boolean value )
	{
		emptyAgg = value;
	}

	// rounds the size up to a multiple of one device pixel in units
	private int alignValue(int size, int unit, boolean precision)
	{
		// The step is 5760 divided by unit. Example: unit 96 gives a step of 60, so 130 becomes
		// 180 and 120 stays 120.
		int num = size;
		int rem = 5760 / unit;
		int temp = num;
		if (temp %rem == 0)
		{
			return num;
		}
		else
		{
			temp = temp%rem;
			temp = rem - temp;
			return num + temp;
		}
	}

	/**
	 * Runs the formulas queued for a header template with the header cell as context: each gets a
	 * fresh value of its column type, runs in javaFormula (fetched once for the crosstab
	 * template), and its result is read back from dataAdapter by name. The collected name to value
	 * table is attached to the field.
	 */
	private void applyFormulas(CTHdrCell ctHdrCell, DSCTField fld, JetRptCTDBField tmpFld)
	{
		if (formulaMap != null)
		{
			Hashtable formulaTable = null;
			Vector vector = (Vector)formulaMap.get(tmpFld);
			if(vector == null)
				return ;
			int fSize = vector.size();
			if (fSize > 0)
			{
				if (javaFormula == null)
					javaFormula = engine.getJavaFormula(crossTabTemplate);
				javaFormula.setEnvironment(dataAdapter);
				for(int count = 0; count < fSize; count ++)
				{
					JetRptFormula jet = (JetRptFormula)vector.get(count);
					DbValue value = DbValue.makeDbValue(jet.getColDesc());
					String name = jet.getName();
					crosstabData.setMiddleValue((DbValue) ctHdrCell.getValue());
					crosstabData.setCtHdCell(ctHdrCell);
					crosstabData.setFormulaValue(name, value);
					jet.exec(javaFormula);
					crosstabData.setCtHdCell(null);
					if (formulaTable == null)
					{
						formulaTable = new Hashtable();
						formulaTable.put(name, dataAdapter.getCell(name));
					}
					else
					{
						formulaTable.put(name, dataAdapter.getCell(name));
					}
				}
				fld.setAllCompLevelValues(formulaTable);
			}
		}

	}

	/**
	 * Same steps for body fields, with the group, its value at index and its x and y nodes as
	 * context, cleared after each run. For an empty cell without a group no formula runs and the
	 * field receives a null table.
	 */
	private void applyGroupFormulas(CTGroup group, DSCTField fld, JetRptCTDBField tmpFld, int index)
	{
		if (formulaMap != null)
		{
			Hashtable formulaTable = null;
			Vector vector = (Vector)formulaMap.get(tmpFld);
			if(vector == null)
				return ;
			int fSize = vector.size();
			if (fSize > 0)
			{
				if (javaFormula == null)
					javaFormula = engine.getJavaFormula(crossTabTemplate);
				javaFormula.setEnvironment(dataAdapter);
				for(int count = 0; count < fSize; count ++)
				{
					JetRptFormula jet = (JetRptFormula)vector.get(count);
					DbValue value = DbValue.makeDbValue(jet.getColDesc());
					String name = jet.getName();
					if (group != null)
					{
						crosstabData.setMiddleValue((DbValue)group.valAt(index));
						crosstabData.setCtGroup(group);
						crosstabData.setFormulaValue(name, value);
						crosstabData.setXNode(group.xnode());
						crosstabData.setYNode(group.ynode());
						jet.exec(javaFormula);
						crosstabData.setCtGroup(null);
						crosstabData.setXNode(null);
						crosstabData.setYNode(null);
						if (formulaTable == null)
						{
							formulaTable = new Hashtable();
							formulaTable.put(name, dataAdapter.getCell(name));
						}
						else
						{
							formulaTable.put(name, dataAdapter.getCell(name));
						}
					}
				}
				fld.setAllCompLevelValues(formulaTable);
			}
		}
	}

	/**
	 * Holds the fields, grid infos and sizes of one horizontal slice of the crosstab. Its arrays
	 * are sized by the full expanded column and row counts, so they are indexed by absolute column
	 * and row and only startCol to endCol are filled; grid info arrays exist only when built with
	 * infos.
	 */
	private class CTBlock
	{
		/**
		 *	start Column
		 */
		int startCol;

		/**
		 * end Column
		 */
		int endCol;
		/**
		 * buildBlocks passes all rows, from 0 to expRow.
		 */
		int startRow;
		int endRow;
		/**
		 * headerHeights per column header row, label row last in horizontal layout; rowHeights per
		 * expanded row, set by adjustRowHeights.
		 */
		int headerHeights[];
		int rowHeights[];
		/**
		 * Set by computeSize.
		 */
		int width;
		int height;
		DSCTField xHdrFields[][];
		DSCTField yHdrFields[][];
		DSCTField bodyFields[][][];
		DSCTField hdrAggFields[][];
		DSCTField xTitles[];
		DSCTField yTitles[];
		CTGridInfo xHdrInfos[][];
		CTGridInfo yHdrInfos[][];
		CTGridInfo bodyInfos[][];
		CTGridInfo hdrAggInfos[];
		CTGridInfo xTitleInfos[];
		CTGridInfo yTitleInfos[];

		/**
		 * In vertical layout the label arrays are per row, otherwise per column, matching how
		 * layoutRows and layoutColumns fill them.
		 */
		CTBlock(int xDepth, int yDepth, int cols, int rows, int aggs, int startCol, int endCol, int startRow, int endRow, boolean withInfos)
		{
			this.startCol = startCol;
			this.endCol = endCol;
			this.startRow = startRow;
			this.endRow = endRow;
			headerHeights = new int[verticalLayout ? xDepth : xDepth + 1];
			rowHeights = new int[rows];
			xHdrFields = new DSCTField[xDepth][cols];
			yHdrFields = new DSCTField[rows][yDepth];
			bodyFields = new DSCTField[rows][cols][aggs];
			hdrAggFields = new DSCTField[verticalLayout ? rows : cols][aggs];
			xTitles = new DSCTField[xDepth];
			yTitles = new DSCTField[yDepth];
			if(withInfos)
			{
				xHdrInfos = new CTGridInfo[xDepth][cols];
				yHdrInfos = new CTGridInfo[rows][yDepth];
				bodyInfos = new CTGridInfo[rows][cols];
				hdrAggInfos = new CTGridInfo[verticalLayout ? rows : cols];
				xTitleInfos = new CTGridInfo[xDepth];
				yTitleInfos = new CTGridInfo[yDepth];
			}
		}

		/**
		 * Width is the row header area, unless suppressed, plus the visible columns; height adds
		 * the header rows, label row included in horizontal layout with labels, and the visible
		 * rows.
		 */
		private void computeSize()
		{
			width = 0;
			if(!suppressRowHeader)
				width = totalWidth;
			for(int i = startCol; i < endCol; i++)
				width += colVisible[i] ? bodyColWidths[i] : 0;

			int length = verticalLayout || hasXHeader == false ? colCount : colCount + 1;
			for(int i = 0; i < length; i++)
				height += headerHeights[i];

			for(int i = startRow; i < endRow; i++)
				height += rowVisible[i] ? rowHeights[i] : 0;

		}
	}

}
