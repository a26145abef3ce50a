/*
 * Builds the run-time table pieces (DSTableObject) for one table template, producing one piece per
 * call to createDSTable and placing group and data rows until a breaker reports that the space or
 * page is used up. Rows come from the organizer's row-info list: processRow takes the head entry,
 * evaluateRow reads its record and builds and lays out its cells through buildCells and
 * layoutCell, and emitRow appends a DSTableRow through fillVerticalRow or fillHorizontalRow.
 * Cursor position, counters and rowCount are kept in fields between calls, so a later call either
 * continues the piece held in parentLayout.currentComp or starts a new one. Inline group headers
 * wait in pendingGroups until their footer or the end of the piece fixes their size and span.
 * getStateCode reports how the last call ended.
 */
package jet.table;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBit;
import jet.controls.JetBoolean;
import jet.controls.JetProperty;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSGroup;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDBField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSection;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.paragraphLogic.Paragraph;
import jet.reportLogic.objectLogic.paragraphLogic.ReplaceElement;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.ContainerCreator;
import jet.rptengine.creator.CreatorFactory;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.FlowPropertyProcessor;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.SpaceManager;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Instances carry state from one createDSTable call to the next; the constructor runs init, so
 * column widths, grid offsets and both breakers exist before the first call.
 */
class TableCreater {


  private JetRptNewTable table;
  private ExecuteEnv env;

  private List rows; // 表中各种行，但group行在处理中被移除

  private int rowCount;   //放入分组行和数据行
  private float[] colWidths;

  /**
   * Outcome of the last createDSTable call: 0 when there was nothing to place or the rows ran out
   * with the group breaker still open, 2 when the rows ran out after the group breaker closed, 3
   * when no row could be placed at level one; it starts at 3.
   */
  private int stateCode = 3;

  /**
   * Position where the next row goes inside the current piece: curY for vertical tables, curX for
   * horizontal ones. It starts after the leading border and, when a piece is continued, is
   * restored from that piece's current size.
   */
  private int curX;
  private int curY;

  private int dsColCount;  //对于水平连续的table，已经产生的ds列数
  /**
   * DS rows placed so far in the current vertical piece; it becomes the piece's row count and the
   * grid Y of each new cell.
   */
  private int rptRowCount;

  private int level; //第几次被调用

  /**
   * Space or row-count limit for the piece; createDSTable keeps placing rows only while this
   * breaker and groupBreaker are both open.
   */
  private TableBreaker breaker;
  /**
   * Watches the page-break positions collected in organizer.getPageBreaks(), and its AUL value
   * lets createDSTable hand back a continued piece unchanged.
   */
  private TableBreaker groupBreaker;

  private SpaceManager spaceManager;

  private boolean horizontal;
  private int colCount; //不仅是ds列数，还是表中真实的列数
  /**
   * parentLayout.currentComp holds a piece that the next call should continue; engine is this
   * class's own flow layout manager, which lays out cell contents and tracks the current record.
   */
  private LayoutManager parentLayout;
  private LayoutManager engine;

  private boolean keepEmpty;

  private OrganizeData organizer;

  /**
   * Inline group header rows that are still waiting for their final size, keyed by the group
   * panel's instance name; each value is a list of DSTableRow.
   */
  private Hashtable pendingGroups;

  public TableCreater(
      JetRptNewTable table,
      ExecuteEnv env,
      SpaceManager spaceManager,
      LayoutManager layOut,
      OrganizeData organizer)
      throws JRStopEngineException {

    pendingGroups = new Hashtable();
    parentLayout = null;
    engine = null;

    this.organizer = organizer;

    this.table = table;
    this.env = env;
    this.spaceManager = spaceManager;
    this.parentLayout = layOut;

    // engine must exist before init, because init hands it the environment.
    engine = new BasicFlowLayoutManager();
    init();
  }

  /**
   * 待处理的行信息（分组行和数据行）。
   */
  private List rowInfos() {
    return organizer.getRowInfos();
  }

  /**
   * The order in init matters: initColumns fills colWidths before initGrid turns them into
   * offsets, and templateInfo must exist before initGrid stores cell geometry in it.
   */
  private void init() throws JRStopEngineException {

    rows = new ArrayList();
    rowCount = 0;
    level = 1;

    horizontal = table.horizontal.get();
    hasAnchor = !table.getInlinePanels().isEmpty();
    initColumns();

    engine.setEnv(env);
    templateInfo = new TemContainer();
    initGrid();

    // The breaker follows the output mode: a row-count breaker on logical pages, a width breaker
    // for horizontal tables and a height breaker otherwise, the last two seeded with the size of
    // template row 0.
    if (env.isLogicPage()) {
      breaker = new TableRowCountBreaker();
    }
    else if (horizontal) {
      breaker = new TableRowWidthBreaker();
      ( (TableRowWidthBreaker) breaker).setFirstRowWidth(table.getRowWidth(0).getUnit());
    }
    else {
      breaker = new TableRowHeightBreaker();
      ( (TableRowHeightBreaker) breaker).setFirstRowHeight(
          table.getRowHeight(0).getUnit());
    }
    // The group breaker shares the organizer's page-break list, so positions that evaluateRow
    // queues are the ones it reacts to.
    groupBreaker = new TableGroupBreaker(organizer.getPageBreaks(), env);
  }

  /**
   * 检测所有的列是否显示的
   */
  private void initColumns() throws JRStopEngineException {
    // A hidden column keeps its slot but gets width 0, so the grid offsets skip it without
    // shifting any column index.
    int columNum = table.getColumNum();
    colWidths = new float[columNum];
    for (int i = 0; i < columNum; i++) {
      colWidths[i] = table.getColumWidth(i).getUnit();
      if (hideColumn(table.getTableColumn(i)))
        colWidths[i] = 0;
    }
  }

  /**
   * 对从JS运行期，隐藏的字段的那列不予绘制
   * @param column
   * @return
   * @throws JRStopEngineException
   */
  private boolean hideColumn(JetRptTableColumn column) throws JRStopEngineException {
    // The column stays shown for an empty table or when either UDS field list is unavailable; a
    // failure while reading the runtime fields is printed and counts as unavailable. Otherwise a
    // single cell that fails cellVisible hides the whole column.
    if (organizer.isEmptyTable())
      return false;
    String[] udsFields = ((JSubReportEngine) organizer.getSubEnv().engine).getUDSFields();
    String[] udsRunFields = null;
    try {
      udsRunFields = ( (JSubReportEngine) organizer.getSubEnv().engine).getUDSRuntimeFields();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    if (udsFields == null || udsRunFields == null) {
      return false;
    }
    Vector cells = ObjectLogicFactory.getTableLogic().getTableCells(column);
    for (int i = 0; i != cells.size(); i++) {
      if (!cellVisible( (JetRptTableCell) cells.get(i)))
        return true;
    }
    return false;
  }

  /**
   * 如果单元格内所有运行时字段都可见，则返回真
   * @param cell
   * @return
   * @throws JRStopEngineException
   */
  private boolean cellVisible(JetRptTableCell cell) throws JRStopEngineException {
    // Only direct children that are JetRptDBField are checked; children of any other kind never
    // hide a cell.
    for (int i = 0; i != cell.getChildren().size(); i++) {
      Object obj = cell.getChildren().get(i);
      if (obj instanceof JetRptDBField) {
        if (! isVisibleField( ( (JetRptDBField) obj).runtimeColumnName.get()))
          return false;
      }
    }
    return true;
  }

  /**
   * 此字段是数据库中有的，但是UDS中没有，比如动态列。
   * 如果JS运行时并无对于的此字段的名字，则认为此字段
   * 属于动态类的，或者根本管理页设定中不显示的。
   * @param colName
   * @return
   * @throws JRStopEngineException
   */
  private boolean isVisibleField(String colName) throws JRStopEngineException {
    // A name found in the runtime list is visible; otherwise it is hidden only if it appears in
    // the UDS field list, so a name in neither list stays visible. Matching ignores case. Example:
    // runtime [A] and UDS [A, B] make A visible, B hidden and C visible.
    String[] udsFields = ( (JSubReportEngine) organizer.getSubEnv().engine).getUDSFields();
    String[] udsRunFields = null;
    try {
      udsRunFields = ( (JSubReportEngine) organizer.getSubEnv().engine).getUDSRuntimeFields();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    boolean running = false;
    for (int i = 0; udsRunFields != null && i < udsRunFields.length; i++) {
      if (colName.equalsIgnoreCase(udsRunFields[i])) {
        running = true;
        break;
      }

    }
    if (running)
      return true;
    else {
      for (int i = 0; i < udsFields.length; i++) {
        if (colName.equalsIgnoreCase(udsFields[i])) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Holds the geometry of every template cell and row, the map from DS rows to their row infos and
   * recorded spans, and a saved copy of the open inline groups.
   */
  private TemContainer templateInfo;

  /**
   * Inline group rows whose final size came out as 0; createDSTable removes them from the piece
   * before returning it.
   */
  private List deferredCells = new ArrayList();

  /**
   * Set at the start of each createDSTable call and cleared when a visible row is filled, provided
   * that row has no Z value or level is 1. While it is still set, onNewPage queues no break, and a
   * call that ends with stateCode 0 after level 2 returns null.
   */
  private boolean changed;

  /**
   * 对于水平连续的表格来说，它和RB那边的一个TableLayout对象，
   * 对应多个DSTable实例，不过每个实例的rows和cols不同。
   * @return DSTableObject
   */
  public DSTableObject createDSTable(boolean keepEmpty)
      throws UserException, JRScheduleException, DSException, JRStopEngineException {

    changed = true;

    this.keepEmpty = keepEmpty;
    DSTableObject defTable;

    // A data set index of 0 or below, or a suppressed empty table, produces no piece and stateCode
    // 0.
    if (organizer.getSetIndex() <= 0) {
      stateCode = 0;
      return null;
    }

    if (organizer.isSuppressEmpty()) {
      stateCode = 0;
      return null;
    }

    // new on page or at the first time
    if (parentLayout.currentComp == null) {
      templateInfo.clearDSMem();

      defTable = new DSTableObject();
      defTable.setTemplate(table);
      defTable.setTemplateIndex( (short) table.getTemplateIndex());
      // Set the correspond DS stream to the DS component.
      if (organizer.getSubIdx() >= 0)
        defTable.setStream(organizer.getCommnunicate().getDataStream(organizer.getSubIdx()));
      else
        defTable.setStream(organizer.getCommnunicate().getDataStream(0));
      resetForFirst();
      // If the carried rows do not fit, level one gives up quietly with stateCode 0, and later
      // levels throw UserException 300023.
      if (!breaker.isAvailable(rows)) {
        if (level == 1) {
          stateCode = 0;
          return null;
        }
        else {
          throw new UserException(300023);
        }

      }

      prepareRows(defTable);
      groupBreaker.reset(null);

      // startRowCount marks the rows processed before the loop, so the check after the loop can
      // tell whether this call placed anything. Page breaks queued for earlier pieces are cleared.
      startRowCount = rowCount;
      organizer.getPageBreaks().removeAll(organizer.getPageBreaks());
    }

    else {
      // Continuing an existing piece: if the group breaker has an AUL value, the piece is returned
      // unchanged. resetForRepeat lowers level by one and the increment near the end raises it
      // again, so continuing a piece leaves level where it was.
      hasRecordIndex = true;
      defTable = (DSTableObject) parentLayout.currentComp;

      if ( ( (TableGroupBreaker) groupBreaker).getAUL() != null) {
        level++;
        parentLayout.currentComp = null;

        return defTable;
      }

      resetForRepeat();
    }

    // Each pass handles the head of rowInfos. When the list empties, a closed group breaker gives
    // stateCode 2 and an open one gives 0.
    while (breaker.isOpen() && groupBreaker.isOpen()) {
      processRow(defTable);
      if (rowInfos().size() == 0) {
        if (! groupBreaker.isOpen()) {
          // stop after the first group.
          stateCode = 2;
        }
        else {
          stateCode = 0;
        }
        break;
      }
    }

    // 不能放置任何行和列。
    if (startRowCount == rowCount) {
      if (level == 1) {
        stateCode = 3;
        return null;
      }

      else {
        throw new UserException(300023);
      }
    }

    // A horizontal piece is transposed: its width is the cursor plus the right border, its height
    // spans all columns, and DS columns count the placed rows. Example for a vertical piece: a top
    // border of 1 and two rows of 50 leave curY at 101, so the height is 101 plus the bottom
    // border.
    if (horizontal) {
      defTable.setWidth(curX + rightBorder());
      defTable.setHeight(computeExtent());
      ( (DSTableObject) defTable).setHorizontal(true);
      ( (DSTableObject) defTable).setColCnt(dsColCount);
      ( (DSTableObject) defTable).setRowCnt(colCount);
    }
    else {
      defTable.setWidth(computeExtent());
      defTable.setHeight(curY + bottomBorder());
      ( (DSTableObject) defTable).setColCnt(colCount);
      ( (DSTableObject) defTable).setRowCnt(rptRowCount);
    }

    // Inline groups still open at the end of the piece are closed here against the final cursor.
    if (hasAnchor) {
      defTable.setInlinePanel(hasAnchor);
      flushPending();
    }

    defTable.setTotalBlockNum(organizer.getTotalBlockNum());

    // Clearing currentComp makes the next call start a new piece unless currentComp is set again
    // before that call.
    level++;
    parentLayout.currentComp = null;
    // When nothing is left to place, the template memory is released; from level 3 on, a piece in
    // which no visible row cleared changed is dropped by returning null.
    if (stateCode == 0) {
      templateInfo.clearRPTMem();
      templateInfo.clearDSMem();
      if (level > 2 && changed) {
        return null;
      }
    }

    // 空的合并列将被移除。
    for (int i = 0; i < deferredCells.size(); i++) {
      defTable.remove( (DSTableRow) deferredCells.get(i));
    }

    // The piece records the data operator's first record index for this piece.
    defTable.setBeginRecIdx(
        organizer.getDataOperator().getBeginRecIdx());
    return defTable;
  }


  /**
   * Stays false until a call continues an existing piece. While false, flushPending saves the open
   * groups into templateInfo; once true, handleGroup takes that saved table back as pendingGroups.
   */
  private boolean hasRecordIndex = false;

  /**
   * Reset all the group rows in the pending group table.
   */
  private void flushPending() throws
      UserException, JRScheduleException,
      DSException, JRStopEngineException {
    // A piece started fresh saves a copy of the open groups before resolving them, so that a
    // continued piece can restore them later.
    if (! hasRecordIndex) {
      Hashtable h = (Hashtable) pendingGroups.clone();
      templateInfo.setBreakInline(h);
    }

    if ( !pendingGroups.isEmpty()) {
      Enumeration e = pendingGroups.keys();
      while (e.hasMoreElements()) {
        String panelGid = (String) e.nextElement();
        List list = (List) pendingGroups.get(panelGid);
        for (int i = 0; i < list.size(); i++) {
          DSTableRow row = (DSTableRow) list.get(i);

          int width, span;

          JRecord record = row.getRecord();
          RowInfo rowInfo = templateInfo.getRowInfo(row);

          // The row's group and record are made current on both engines before layout, so cell
          // contents are evaluated against that row's record.
          organizer.getSubEnv().engine.setCurrentGroup(rowInfo.K.group);
          organizer.getSubEnv().engine.setCurrentRecord(record);
          engine.setCurrentRecord(record);

          // The size runs from the header row's start to the cursor, and the span counts the rows
          // placed after the header. Example: a header stored with span 1 and rptRowCount now 5
          // gives 5 - 1 - 1 = 3 rows.
          if (horizontal) {
            width = curX - row.getX();
            span = dsColCount - 1 - templateInfo.getSpan(row);
            row.setWidth(width);
          }
          else {
            width = curY - row.getY();
            span = rptRowCount - 1 - templateInfo.getSpan(row);
            row.setHeight(width);
          }

          Vector children = row.getChildren();

          if (width != 0) {
            for (int j = 0; j < children.size(); j++) {
              DSTableCell dsCell = (DSTableCell) children.get(j);
              if (horizontal)
                dsCell.setWidth(width);
              else
                dsCell.setHeight(width);

              dsCell.setRowSpan(span);
              layoutCell(templateInfo.getRowInfo(row),
                         dsCell, record);
            }
          }
          else {
            deferredCells.add(row);
          }

          // The TOC node takes its anchor and position from the row's first cell and the current
          // page number.
          if (rowInfo.G != null && children.size() != 0) {
            DSTableCell cell = (DSTableCell) children.get(0);
            cell.setTocAnchor(rowInfo.G.getAnchor());
            rowInfo.G.setPage(env.engine.communicator.getCurPageNum());
            rowInfo.G.setX(cell.getX());
            rowInfo.G.setY(cell.getY());
          }
        }

        pendingGroups.remove(panelGid);
      }
    }
  }

  /**
   * Size across the flow direction: the two side borders plus the sum of every column width, with
   * hidden columns counting 0. Example: widths 100, 0 and 50 with left and right borders of 1 give
   * 152.
   */
  private int computeExtent() {
    int size = 0;

    // 加上两侧的边框线宽
    if (horizontal) {
      size += topBorder() + bottomBorder();
    }
    else {
      size += leftBorder() + rightBorder();
    }

    for (int i = 0; i != colWidths.length; i++) {
      size += colWidths[i];
    }

    return size;
  }

  /**
   * Only the space left in the container, minus the current piece's size, is given to the breaker,
   * and only the trailing border is booked as a pseudo-row; logical pages pass -1 instead. The
   * cursor and counters resume from the piece's current size and counts.
   */
  private void resetForRepeat() {
    level--;
    organizer.getDataOperator().startPiece(env.engine.communicator.getCurPageNum());

    DSTableObject defTable = (DSTableObject) parentLayout.currentComp;

    if (env.isLogicPage()) {
      breaker.reset(new Integer( -1));
    }
    else {
      RowInfo repeatRow = new RowInfo();
      if (horizontal) {
        breaker.reset(new Integer(spaceManager.getContainerWidth() -
                                  defTable.getWidth()));
        repeatRow.D = rightBorder();
        breaker.addRow(repeatRow);
      }
      else {
        breaker.reset(new Integer(spaceManager.getContainerHeight() -
                                  defTable.getHeight()));
        repeatRow.D = bottomBorder();
        breaker.addRow(repeatRow);
      }
    }
    groupBreaker.reset(null);

    if (horizontal) {
      curX = defTable.getWidth();
      dsColCount = defTable.getColCnt();
    }
    else {
      curY = defTable.getHeight();
      rptRowCount = defTable.getRowCnt();
    }

    // drop the row infos that lie before the current row
    for (int i = rows.size() - 1; i >= 0; i--) {
      RowInfo row = (RowInfo) rows.get(i);
      // Entries whose Z.lastEntry is -1 or not yet reached by rowCount are kept; those before the current
      // row are dropped.
      if (row.Z.lastEntry == -1 || row.Z.lastEntry >= rowCount) {
      }
      else {
        rows.remove(i);
      }
    }
  }

  /**
   * A fresh piece gets the full container size with both borders booked as a pseudo-row; the
   * cursor starts after the leading border and the counters start at 0. Carried rows are pruned
   * the same way as in resetForRepeat.
   */
  private void resetForFirst() {

    organizer.getDataOperator().startPiece(env.engine.communicator.getCurPageNum());

    if (env.isLogicPage()) {
      breaker.reset(new Integer( -1));
    }
    else {
      RowInfo firstRow = new RowInfo();
      if (horizontal) {
        breaker.reset(new Integer(spaceManager.getContainerWidth()));
        firstRow.D = leftBorder() + rightBorder();
        breaker.addRow(firstRow);
      }
      else {
        breaker.reset(new Integer(spaceManager.getContainerHeight()));
        firstRow.D = topBorder() + bottomBorder();
        breaker.addRow(firstRow);
      }
    }

    groupBreaker.reset(null);

    if (horizontal) {
      curX = leftBorder();
      dsColCount = 0;
    }
    else {
      curY = topBorder();
      rptRowCount = 0;
    }

    // drop the row infos that lie before the current row
    for (int i = rows.size() - 1; i >= 0; i--) {
      RowInfo row = (RowInfo) rows.get(i);
      if (row.Z.lastEntry == -1 || row.Z.lastEntry >= rowCount) {
      }
      else {
        rows.remove(i);
      }
    }
  }

  // 产生所有revised行对象，所有行都具备基本属性。
  private void prepareRows(DSTableObject defTable)
      throws UserException, JRScheduleException, DSException, JRStopEngineException {
    for (int i = 0; i < rows.size(); i++) {
      RowInfo row = (RowInfo) rows.get(i);

      if (row.H instanceof JetRptTableGroupHeader
          && ( (JetRptTableGroupHeader) row.H).isInline()) {
        if (! ( (JetRptTableGroupHeader) row.H).repeat.get()) {
          row.L = true;
        }
      }

      List cellList = buildCells(row);
      row.I = cellList;

      evaluateRow(row);

      addRowToObject(defTable, row.I, row);
      addInfo(row);
    }
  }

  /**
   * Entry of processing row info.
   *
   * @param defTable DSTableObject
   */
  private void processRow(DSTableObject defTable) throws UserException,
      JRScheduleException, DSException, JRStopEngineException {

    // A group marker is held back when a break is queued at the current rowCount on a physical
    // page: the breaker closes, the break is used up, and the marker stays at the head for the
    // next piece. Otherwise it is added and counted in rowCount like a row.
    if (rowInfos().get(0) instanceof DSGroup) {
      // A position that evaluateRow put into organizer.getPageBreaks() is consumed here, so the same break
      // fires only once. The group stays at the head of rowInfos for the next piece.
      if (! env.isLogicPage() && organizer.getPageBreaks().contains(new Integer(rowCount))) {
        breaker.setOpen(false);
        organizer.getPageBreaks().remove(new Integer(rowCount));
        return;
      }
      addGroup( (DSGroup) rowInfos().get(0), defTable);
      rowInfos().remove(0);
      rowCount++;
      return;
    }

    // A data row is emitted when it is invisible or suppressed, or when both breakers accept it;
    // otherwise nothing is placed and it stays at the head of rowInfos.
    RowInfo row = (RowInfo) rowInfos().get(0);
    if (row.K.isKeepTogether()) {
      processKeepTogether(row, defTable);
    }
    else {
      evaluateRow(row);
      if ( (env.isInvisible(row.H, engine.getCurrentRecord()) ||
            env.isSuppressed(row.H, engine.getCurrentRecord())) ||
          (breaker.isAvailable(row) && groupBreaker.isAvailable(row))) {
        emitRow(defTable, row);
        addInfo(row);
      }
    }

  }

  /**
   * The group joins the piece and shares the piece's data stream.
   */
  private void addGroup(DSGroup group, DSTableObject defTable) {
    defTable.add(group);
    group.setParent(defTable);
    group.setDataStream(defTable.getStream());
  }

  /**
   * Places a keep-together block of rows at once if it fits.
   *
   * @param row RowInfo
   */
  private void processKeepTogether(RowInfo row, DSTableObject defTable) throws
      UserException, JRScheduleException, DSException, JRStopEngineException {

    // The block is the next K.length() entries of rowInfos. If the whole block fits, every entry
    // is placed in order and both breakers are updated once with the rows.
    row.K.setUseKeepTogether(false);

    int retLen = row.K.length();
    List curLayer = new ArrayList(rowInfos().subList(0, retLen));

    if (checkFits(curLayer)) {

      for (int i = 0; i < curLayer.size(); i++) {
        if (curLayer.get(i) instanceof DSGroup) {
          if (! env.isLogicPage() && organizer.getPageBreaks().contains(new Integer(rowCount))) {
            breaker.setOpen(false);
            organizer.getPageBreaks().remove(new Integer(rowCount));
            return;
          }
          addGroup( (DSGroup) rowInfos().get(0), defTable);
          // Group markers are removed from both lists and the index steps back, so the next entry
          // is not skipped and addRows receives only RowInfo entries.
          curLayer.remove(i);
          rowInfos().remove(0);
          i--;
          rowCount++;
        }
        else {
          emitRow(defTable, (RowInfo) curLayer.get(i));
        }
      }
      addRows(curLayer);
    }
    else {
      // If the block does not fit and nothing has been placed in this call, only its first row is
      // tried alone. Otherwise the group breaker closes and the block waits for the next piece.
      if (startRowCount == rowCount) {
        // 在始行的准备工作做完后（或重复头的处理完后），
        // 就是说产生头部分后，后面的处理才能开始
        if ( (env.isInvisible(row.H, engine.getCurrentRecord()) ||
              env.isSuppressed(row.H, engine.getCurrentRecord())) ||
            (breaker.isAvailable(row) && groupBreaker.isAvailable(row))) {
          emitRow(defTable, row);
          addInfo(row);
        }
      }
      else {
        groupBreaker.setOpen(false);
      }
    }

  }

  // 这个方法有副作用呀，把所有的行都计算了一次
  private boolean checkFits(List curLayer)
      throws UserException, JRScheduleException, DSException, JRStopEngineException {

    // Every RowInfo in the block is evaluated before measuring, and only the space breaker judges
    // the block; the group breaker is not asked.
    for (int j = 0; j < curLayer.size(); j++) {
      if (! (curLayer.get(j) instanceof DSGroup))
        evaluateRow( (RowInfo) curLayer.get(j));
    }

    if (breaker.isAvailable(curLayer)) {
      return true;
    }
    else {
      return false;
    }

  }

  /**
   * Prepare cells for current row.
   */
  private void evaluateRow(RowInfo info) throws
      UserException, JRScheduleException, DSException, JRStopEngineException {

    // For a non-empty table, the row's record is read through the data operator using C, E, B and
    // S, made current on the sub-engine with the row's group, and its record index is stored in A.
    JRecord record = null;

    if (!organizer.isEmptyTable()) {
      record = organizer.getDataOperator().readRecord(info.C, info.E, info.B, info.S);
      organizer.getSubEnv().engine.setCurrentGroup(info.K.group);
      organizer.getSubEnv().engine.setCurrentRecord(record);
      info.A = record.getRecordIndex();
    }

    String anchor = propertyValue(info.K.template.anchorDispValue, record);
    if (anchor != null && !anchor.equals("") && info.G != null)
      info.G.setNodeDisplayValue(anchor);

    // A suppressed row ends up with D at 0 and no cells, and skips the page-break flags, the
    // header column checks and cell layout.
    if (this.env.isSuppressed(info.H, record)) {
      info.D = 0;
      info.I = new ArrayList();
      return;
    } // return here to skip this row

    // fillWholePage queues a break at rowCount + 1, which ends the page after this row, and adds
    // no duplicate position.
    if (isFlagSet( ( (JetRptSection) info.H).fillWholePage, record)) {
      if (!organizer.getPageBreaks().contains(new Integer(rowCount+1))) {
          organizer.getPageBreaks().add(new Integer(rowCount+1));
      }
    }

    // onNewPage queues a break before this row, except for the very first row or while changed is
    // still set, which keeps a piece from ending empty.
    if (isFlagSet( ( (JetRptSection) info.H).onNewPage, record)) {
      if (rowCount != 0  && changed == false)
        organizer.getPageBreaks().add(new Integer(rowCount));
    }

    // A table header row checks each column's hide flag again for this record; a flag bound to a
    // field reads a DbBit from the record's upper-cased field. Hidden columns get width 0 and the
    // grid is rebuilt; widths are not restored here.
    if (info.H instanceof JetRptTableHeader) {
      int columNum = table.getColumNum();
      boolean row_change = false;
      for (int i = 0; i < columNum; i++) {
        JetRptTableColumn tc = table.getTableColumn(i);
        boolean hidden = false;
        if (tc.hide.isChangeByOther()) {
          hidden = ((DbBit)record.getCell((tc.hide.getObject().toString()).toUpperCase())).get();
        }
        else {
          hidden = tc.hide.get();
        }
        if (hidden) {
          colWidths[i] = 0;
          row_change = true;
        }
      }
      if (row_change) {
        initGrid();
      }
    }

    // The record is handed to the layout engine and the group breaker before the cells are built
    // and laid out.
    engine.setCurrentRecord(record);
    ( (TableGroupBreaker) groupBreaker).setRecord(record);

    List cellList = buildCells(info);
    info.I = cellList;

    // D (vertical) or F (horizontal) is raised to the largest child of any cell. Example: children
    // with heights 12 and 30 and D at 20 leave D at 30.
    for (int i = 0; i < cellList.size(); i++) {
      DSTableCell dsCell = (DSTableCell) cellList.get(i);

      // inline group headers are laid out when their group ends
      if (info.H instanceof JetRptTableGroupHeader &&
              ((JetRptTableGroupHeader)info.H).isInline()) {
      }
      else {
        layoutCell(info, dsCell, record);
      }

      Vector children = dsCell.getChildren();
      for (int j = 0; j < children.size(); j++) {
        JRVisiableResult dsObj = (JRVisiableResult) children.get(j);

        if (horizontal) {
          info.F = dsObj.getWidth() > info.F ? dsObj.getWidth() : info.F;
        }
        else {
          info.D = dsObj.getHeight() > info.D ? dsObj.getHeight() : info.D;
        }
      }

    }
  }

  /**
   * Prefix sums of column widths and row heights. Example: widths 100, 0 and 50 give column
   * offsets 0, 100, 100 and 150.
   */
  int[] colOffsets;
  int[] rowOffsets;

  private int startRowCount; // 本次开始放置前已处理的行数
  private int rowCountTotal;

  /**
   * Recomputes the offsets and then the geometry of every template row and inline header;
   * evaluateRow calls it again after hiding columns.
   */
  private void initGrid() {

    colCount = table.getColumNum();
    rowCountTotal = table.getRowNum();

    colOffsets = new int[colCount + 1];
    rowOffsets = new int[rowCountTotal + 1];

    colOffsets[0] = 0;
    rowOffsets[0] = 0;

    for (int i = 0; i < colCount; i++) {
      colOffsets[i + 1] = colOffsets[i] + (int) colWidths[i];
    }

    for (int i = 0; i < rowCountTotal; i++) {
      rowOffsets[i + 1] = rowOffsets[i] +
          table.getRowHeight(i).getUnit();
    }

    for (int i = 0; i < rowCountTotal; i++) {
      computeTemplateInfo(table.getTableRowObj(i));
    }
    Vector inLinePanels = table.getInLineHeaders();
    for (int i = 0; i < inLinePanels.size(); i++) {
      computeTemplateInfo( (JetRptObject) inLinePanels.get(i));
    }
  }

  /**
   *  Computes horizontal table's column width,
   *  or vertical table's row heights.
   *  @param content the row or column in model tree.
   */
  private void computeTemplateInfo(JetRptObject content) {
    // Cell geometry comes from the grid offsets. A horizontal table swaps the axes: row offsets
    // give X and width, column offsets give Y and height. Example for a vertical table: offsets 0,
    // 100, 100, 150 and a cell at xIndex 1 spanning 2 columns give X 100 and width 50.
    int templateH = 0;
    int templateW = 0;

    Vector children = content.getChildren();
    int[] cellTemX = new int[children.size()];
    int[] cellTemY = new int[children.size()];

    for (int i = 0; i < children.size(); i++) {
      JetRptTableCell cell = (JetRptTableCell) children.get(i);

      int colIndex = ( (Integer) cell.getPropertyByName("xIndex").getObject()).
          intValue();
      int rowIndex = ( (Integer) cell.getPropertyByName("yIndex").getObject()).
          intValue();
      int colSpan = ( (Integer) cell.getPropertyByName("colNum").getObject()).
          intValue();
      int rowSpan = ( (Integer) cell.getPropertyByName("rowNum").getObject()).
          intValue();

      int temX, temY, temWidth, temHeight;
      if (horizontal) {
        temX = rowOffsets[rowIndex];
        temY = colOffsets[colIndex];
        cellTemX[i] = temX;
        cellTemY[i] = temY;
        temWidth = rowOffsets[rowIndex + rowSpan] - rowOffsets[rowIndex];
        temHeight = colOffsets[colIndex + colSpan] - colOffsets[colIndex];
        templateW += temHeight;
      }
      else {
        temX = colOffsets[colIndex];
        temY = rowOffsets[rowIndex];
        cellTemX[i] = temX;
        cellTemY[i] = temY;
        temWidth = colOffsets[colIndex + colSpan] - colOffsets[colIndex];
        temHeight = rowOffsets[rowIndex + rowSpan] - rowOffsets[rowIndex];
        templateH += temWidth;
      }
      templateInfo.setCellTemInfo(cell, temWidth, temHeight, temX, temY,
                                  colSpan, rowSpan, colIndex, rowIndex);
    }

    // After sorting, the row's origin is the smallest cell X and the smallest cell Y.
    Arrays.sort(cellTemX);
    Arrays.sort(cellTemY);

    templateInfo.setRowTemInfo(content, templateH, templateW,
                               cellTemX[0], cellTemY[0]);
  }

  /**
   * Each side's border counts the table's BorderWidth when that side's line flag is nonzero, and 0
   * otherwise.
   */
  private int borderWidth() {
    return ( (Integer) table.getPropertyByName("BorderWidth").getObject()).
        intValue();
  }

  private int topBorder() {
    return ( (Integer) table.getPropertyByName("TopLine").getObject()).intValue() != 0 ?
        borderWidth() : 0;
  }

  private int leftBorder() {
    return ( (Integer) table.getPropertyByName("LeftLine").getObject()).intValue() != 0 ?
        borderWidth() : 0;
  }

  private int rightBorder() {
    return ( (Integer) table.getPropertyByName("RightLine").getObject()).intValue() != 0 ?
        borderWidth() : 0;
  }

  private int bottomBorder() {
    return ( (Integer) table.getPropertyByName("BottomLine").getObject()).intValue() != 0 ?
        borderWidth() : 0;
  }

  /**
   * Return a certain attribute value of the property.
   * A property bound to a field takes the value of that field
   * in the given record.
   */
  static String propertyValue(JetProperty property, JRecord record) {
    // A bound property reads the upper-cased field from the record; any NullPointerException, as
    // with a null record, makes the column name itself the value. An unbound property returns its
    // own value as text.
    String strValue;

    if (property.isChangeByOther()) {
      String colName = ( (String) property.getChangeByObject()).toUpperCase();
      try {
        strValue = record.getCell(colName).toString();
      }
      catch (NullPointerException e) {
        strValue = colName;
      }
    }
    else {
      strValue = property.getObject().toString();
    }

    return strValue;
  }

  /**
   * A bound flag is read as a DbBit from the record. A failure is logged at level 2 when that
   * level is enabled and then falls back to the flag's own value.
   */
  private boolean isFlagSet(JetBoolean controller, JRecord record) {
    if (controller != null && controller.isChangeByOther() == true) {
      Object obj = controller.getObject();

      try {
        DbBit newObj = (DbBit) record.getCell(obj.toString().
                                              toUpperCase());
        return newObj.get();
      }
      catch (Exception e) {
        if (JRLog.isError(2))
          JRLog.error(2, e);
      }
    }
    return controller.get();
  }

  /**
   * Both breakers must see the same rows so that their measurements stay in step.
   */
  private void addRows(List list) {
    breaker.addRows(list);
    groupBreaker.addRows(list);
  }

  private void addInfo(RowInfo row) {
    breaker.addRow(row);
    groupBreaker.addRow(row);
  }

  /**
   * A row with a Z value leaves a copy from copyForNextPage in rows, which the next fresh piece
   * places first through prepareRows. The row then leaves the head of rowInfos and rowCount
   * advances.
   */
  private void emitRow(DSTableObject defTable, RowInfo row) throws
      UserException, JRScheduleException, DSException, JRStopEngineException {
    List cellList = row.I;
    if (row.Z != null) {
      RowInfo otherPartRow = row.copyForNextPage();
      rows.add(otherPartRow);
    }
    addRowToObject(defTable, cellList, row);
    rowInfos().remove(0);
    rowCount++;
  }

  /**
   * Fill DS-Row with DS-cell-list.
   */
  private void addRowToObject(DSTableObject defTable, List cellList,
                              RowInfo info) throws UserException, JRScheduleException, DSException, JRStopEngineException {

    DSTableRow defRow = new DSTableRow();
    defTable.add(defRow);
    defRow.setTemplate(info.H);
    defRow.setTemplateIndex( (short) info.H.getTemplateIndex());

    // A detail row sits one group level deeper than its group's header and footer rows.
    if (info.H instanceof JetRptTableDetail) {
      defRow.setGroupLevel(info.K.level + 1);
    }
    else
      defRow.setGroupLevel(info.K.level);

    if (horizontal) {
      fillHorizontalRow(defRow, cellList, info.A, info);
      dsColCount++;
    }
    else {
      fillVerticalRow(defRow, cellList, info.A, info);
      rptRowCount++;
    }

    // Set TOC info
    if (info.G != null && cellList.size() != 0) {
      DSTableCell cell = (DSTableCell) cellList.get(0);
      cell.setTocAnchor(info.G.getAnchor());
      info.G.setPage(env.engine.communicator.getCurPageNum());
      info.G.setX(cell.getX());
      info.G.setY(cell.getY());
    }
  }

  /**
   * Fill DS-Row with DS-cell-list in rotate direction.
   */
  private void fillVerticalRow(DSTableRow defRow, List cellList,
                               int rowIndex, RowInfo info) throws
      UserException, JRScheduleException, DSException, JRStopEngineException {
    // The horizontal counters are zeroed. The row's X is the left border plus the template row's
    // origin, and each cell takes the row height D and grid Y equal to rptRowCount before
    // addRowToObject increments it.
    curX = 0;
    dsColCount = 0;

    defRow.setX(leftBorder() +
                templateInfo.getTemX(info.H));
    defRow.setY(curY);

    for (int i = 0; i < cellList.size(); i++) {
      DSTableCell dsCell = (DSTableCell) cellList.get(i);
      dsCell.setHeight(info.D);

      dsCell.setGridY(rptRowCount);

      defRow.add(dsCell);
    }

    defRow.setWidth(templateInfo.getTemWidth(info.H));
    defRow.setHeight(info.D);
    defRow.setRecordIndex(rowIndex);
    if (! ( (JetBoolean) defRow.getPropertyByName("Invisible")).booleanValue()) {
      // A visible inline header does not move the cursor, and its decrement cancels the later
      // increment, so its rows are counted only when the group is resolved. An invisible row keeps
      // its count but gets D set to 0.
      if (info.H instanceof JetRptTableGroupHeader &&
          ( (JetRptTableGroupHeader) info.H).isInline()) {
        rptRowCount--;
      }
      else {
        curY += info.D;
      }
      if (info.Z == null || level == 1)
        changed = false;
    }
    else
      info.D = 0;
    if (hasAnchor)
      handleGroup(defRow, info);
  }

  /**
   * Fill DS-Row with DS-cell-list in horizontal direction.
   */
  private void fillHorizontalRow(DSTableRow defRow, List cellList,
                                 int rowIndex, RowInfo info) throws
      UserException, JRScheduleException, DSException, JRStopEngineException {

    // This mirrors fillVerticalRow with the axes swapped: F is the row width, and cells take
    // dsColCount as their grid Y.
    curY = 0;
    rptRowCount = 0;

    defRow.setX(curX + templateInfo.getTemX(info.H));
    defRow.setX(curX);
    defRow.setY(topBorder() + templateInfo.getTemY(info.H));

    for (int i = 0; i < cellList.size(); i++) {
      DSTableCell dsCell = (DSTableCell) cellList.get(i);
      dsCell.setGridY(dsColCount);

      dsCell.setWidth(info.F);

      defRow.add(dsCell);
    }

    defRow.setWidth(info.F);
    defRow.setHeight(templateInfo.getTemHeight(info.H));
    defRow.setRecordIndex(rowIndex);
    if (! ( (JetBoolean) defRow.getPropertyByName("Invisible")).booleanValue()) {
      if (info.H instanceof JetRptTableGroupHeader &&
          ( (JetRptTableGroupHeader) info.H).isInline()) {
        dsColCount--;
      }
      else {
        curX += info.F;
      }
      if (info.Z == null || level == 1)
        changed = false;
    }
    else
      info.F = 0;

    if (hasAnchor)
      handleGroup(defRow, info);
  }

  private boolean hasAnchor;

  /**
   * Makes one DSTableCell per template cell. When the template row's origin X is nonzero, cells
   * are packed one after another from 0; otherwise each takes its template position. Example for a
   * vertical table: origin 100 and widths 50 and 30 give X 0 and 50.
   */
  private List buildCells(RowInfo info) {

    List cellList = new ArrayList();

    int curX2 = 0;
    int curY2 = 0;
    int height = 0;
    int width = 0;

    Vector children = info.H.getChildren();
    for (int i = 0; i != children.size(); i++) {
      DSTableCell rowCell = new DSTableCell();

      JetRptTableCell cell = (JetRptTableCell) children.get(i);
      rowCell.setTemplate(cell);
      rowCell.setTemplateIndex( (short) cell.getTemplateIndex());

      if (horizontal) {
        if (templateInfo.getTemX(info.H) != 0) {
          if (i == 0) {
            curY2 = 0;
          }
          else {
            curY2 += height;
          }
          height = templateInfo.getTemHeight(cell);
        }
        else {
          curY2 = templateInfo.getTemY(cell);
        }
        rowCell.setY(curY2);
      }
      else {
        if (templateInfo.getTemX(info.H) != 0) {
          if (i == 0) {
            curX2 = 0;
          }
          else {
            curX2 += width;
          }
          width = templateInfo.getTemWidth(cell);
        }
        else {
          curX2 = templateInfo.getTemX(cell);
        }
        rowCell.setX(curX2);
      }

      rowCell.setGridX(templateInfo.getTemGridX(cell));
      rowCell.setColSpan(templateInfo.getTemColSpan(cell));
      rowCell.setRowSpan(templateInfo.getTemRowSpan(cell));
      rowCell.setWidth(templateInfo.getTemWidth(cell));
      rowCell.setHeight(templateInfo.getTemHeight(cell));

      cellList.add(rowCell);
    }

    return cellList;
  }

  /**
   *  Relative to groups' propertys, value, let them be on
   *  DS Groups.
   */
  private void handleGroup(DSTableRow dsRow, RowInfo info) throws
      UserException, JRScheduleException, DSException, JRStopEngineException {

    // A continued piece first takes back the groups saved by flushPending.
    Hashtable pendingList = templateInfo.getBreakInline();
    if (pendingList != null && hasRecordIndex) {
      pendingGroups = pendingList;
    }

    // A suppressed row lowers the count here, so the increment after filling cancels out and the
    // row takes no grid index.
    if (this.env.isSuppressed(info.H, dsRow.getRecord())) {
      if (horizontal)
        dsColCount--;
      else
        rptRowCount--;
    }

    if (info.H instanceof JetRptTableGroupHeader) {

      // An inline header is mapped to its row info, stores the current count as its span base, and
      // is queued under its panel's instance name; it is laid out only when the group is resolved.
      if ( ( (JetRptTableGroupHeader) info.H).isInline()) {
        templateInfo.setRowMap(dsRow, info);

        int span = horizontal ? dsColCount : rptRowCount;
        templateInfo.setSpan(dsRow, span);

        String instName = ( (JetRptGroupPanel) info.H.getParent()).getInstName();

        if (pendingGroups.containsKey(instName)) {
          ( (List) pendingGroups.get(instName)).add(dsRow);
        }
        else {
          List l = new ArrayList();
          l.add(dsRow);
          pendingGroups.put(instName, l);
        }

        return;
      }
    }

    else if (!(info.H instanceof JetRptTableDetail)
        && info.H instanceof JetRptTableGroupFooter) {
      // A footer resolves every header queued under the same instance name. Its own height is
      // subtracted because the cursor has already moved past it, and its own count is not yet
      // added. Example: base 1 and rptRowCount 5 give a span of 3.
      int span;
      String instName = ( (JetRptGroupPanel) info.H.getParent()).getInstName();
      if (pendingGroups.containsKey(instName)) {
        List list = (List) pendingGroups.get(instName);
        for (int i = 0; i < list.size(); i++) {
          int width;
          DSTableRow row = (DSTableRow) list.get(i);
          if (horizontal) {
            width = curX - row.getX() - info.F;
            span = dsColCount - 1 -
                templateInfo.getSpan(row);
            row.setWidth(width);
          }
          else {
            width = curY - row.getY() - info.D;
            if (this.env.isSuppressed(info.H, dsRow.getRecord())) {
              span = rptRowCount - templateInfo.getSpan(row);
            }
            else
              span = rptRowCount - 1 -
                  templateInfo.getSpan(row);
            row.setHeight(width);
          }

          Vector children = row.getChildren();

          JRecord record = row.getRecord();

          organizer.getSubEnv().engine.setCurrentGroup(info.K.group);
          organizer.getSubEnv().engine.setCurrentRecord(record);
          engine.setCurrentRecord(record);

          if (width != 0) {
            for (int j = 0; j < children.size(); j++) {
              DSTableCell dsCell = (DSTableCell) children.get(j);
              if (horizontal)
                dsCell.setWidth(width);
              else
                dsCell.setHeight(width);

              dsCell.setRowSpan(span);
              layoutCell(templateInfo.getRowInfo(row),
                         dsCell, record);
            }
          }
          else {
            deferredCells.add(row);
          }
        }

        pendingGroups.remove(instName);
      }
    }

  }

  /**
   * For every cell, i.e. column, laying out paragraphs on it.
   *
   * @param rowInfo Object Template
   * @param cell DS cell instance
   * @param record data model
   */
  private void layoutCell(RowInfo rowInfo, DSTableCell cell,
                                            JRecord record) throws
      UserException, JRScheduleException, DSException, JRStopEngineException {
    // A row marked L with no persisted elements lays out nothing; with persisted elements, only
    // those are laid out. The template's children are cloned because absolute elements found in
    // paragraphs are appended during the loop.
    JetRptTableCell template = (JetRptTableCell) cell.getTemplate();
    Vector dsCellList = null;
    if (rowInfo.L && rowInfo.M.size() == 0) //无法被重复的、跨页行
      return;

    if (template != null) {

      Vector children =
          ( (Vector) template.getChildren().clone());

      Vector persistElements = rowInfo.M;

      if (persistElements.size() != 0 && rowInfo.L) {
        children = persistElements;
      }

      dsCellList = new Vector();
      int cellWidth = cell.getWidth();
      int cellHeight = cell.getHeight();
      int fixedHeight = 0;
      int cursorHeight = 0;
      // the space manager is initialized only for the first paragraph
      boolean adjustOrder = true;
      // Before each element is laid out, it is added to M once the absolute or flow total already
      // exceeds the cell height. Example: cell height 40 and flow heights 30 and 20 put the third
      // flow element in M, since the total is then 50.
      for (int i = 0; i < children.size(); i++) {

        JRObjectTemplate tableSubObj = (JRObjectTemplate) children.get(i);

        // Persist flow element's layout object.
        // With the check of fixedHeight, so
        // absolute element belows inline flow
        // element may become impossible to keep
        // on same page with the inline part.
        if (cellHeight < fixedHeight && FlowPropertyProcessor.isAbsolute(tableSubObj))
          rowInfo.M.add(tableSubObj);
        else if (cellHeight < cursorHeight && ! FlowPropertyProcessor.isAbsolute(tableSubObj))
          rowInfo.M.add(tableSubObj);

        // 262178: paragraph
        if (tableSubObj.getObjectType() == 262178) {
          // Absolute objects inside paragraph replace elements are appended, so the same loop lays
          // them out after the current children.
          Vector paraChildren = ( (Paragraph) tableSubObj).getAllParagraphElements();
          for (int j = 0; j < paraChildren.size(); j++) {
            JetRptObject paraChild = (JetRptObject) paraChildren.elementAt(j);
            if (paraChild instanceof ReplaceElement) {
              JRObjectTemplate replaced = (JRObjectTemplate) (
                  (ReplaceElement) paraChild).getObject();
              if (FlowPropertyProcessor.isAbsolute(replaced)) {
                children.add(replaced);
              }
            }
          }
        }

        if (this.env.isSuppressed(tableSubObj, record)
            || this.env.isDenyByCLS(table, tableSubObj))
          continue;

        // Create creator factory through templates
        AbstractCreator creator;
        creator = CreatorFactory.getCreator(tableSubObj, organizer.getSubEnv());

        // The space manager is set up once, at the first paragraph: horizontal tables are limited
        // to the cell height, vertical ones to the container height.
        if (tableSubObj.getObjectType() == 262178 && adjustOrder) {
          if (horizontal) {
            engine.spaceManager.init(0, 0, cellWidth, cellHeight);
          }
          else {
            engine.spaceManager.init(0, 0, cellWidth, spaceManager.getContainerHeight());
          }
          adjustOrder = false;
        }
        creator.init(engine);

        if (creator instanceof ContainerCreator) {
          // Containers in an inline header get only the cell's size, while others may extend to
          // the container height.
          if ( (rowInfo.H instanceof JetRptTableGroupHeader &&
                   ( (JetRptTableGroupHeader) rowInfo.H).isInline())) {
            ( (ContainerCreator) creator).layoutManager.
                setAvailableSpace(
                    tableSubObj.x.getUnit(),
                    tableSubObj.y.getUnit(),
                    cellWidth, cellHeight);
          }
          else {
            ( (ContainerCreator) creator).layoutManager.
                setAvailableSpace(
                    tableSubObj.x.getUnit(),
                    tableSubObj.y.getUnit(),
                    cellWidth, spaceManager.getContainerHeight());
          }
        }

        JRVisiableResult newObj = creator.doLayout(keepEmpty);

        // A null layout result stops layout of the cell's remaining children.
        if (newObj == null) {
          break;
        }
        else if (FlowPropertyProcessor.isAbsolute((JRObjectTemplate)newObj.getTemplate())) {
          fixedHeight += newObj.getHeight();
        }
        else {
          cursorHeight += newObj.getHeight();
        }

        creator.getStateCode();
        // Add the paragraph into cell
        cell.add(newObj);
        if (tableSubObj.getObjectType() == 262178)
          dsCellList.add(newObj);
      }


      // align cells
      if (dsCellList.size() > 0) {
        alignCells(cell, dsCellList);
      }

    }
  }


  /**
   * 实现垂直对齐，暂未实现水平对齐
   * 多个段落可能有不同的高度，总有一个最大高度，此高度一定
   * 大于等于表格行的高度，如果该高度大于行的高度，则意味着多
   * 行的情况，不必考虑对齐方式，而只考虑多出部分的偏移即可。
   * 如果该高度小于等于行的高度，则可以根据相应的对齐方式
   * 进行该段落的坐标的偏移。偏移量 = 行高 - 该段落高度
   *
   * @param cell
   * @param dsCellList
   */
  void alignCells(DSTableCell cell, Vector dsCellList) {

    // Property value 0 selects the halving case, 1 selects no offset, 2 selects the bottom case,
    // and any other value gets no offset.
    int verticalAlignment = ((Integer) cell.getTemplate().getPropertyByName("VerticalAlignment")
        .getObject()).intValue();
    // 0: top, 1: middle, 2: bottom
    short align;
    switch (verticalAlignment) {
      case 0 :
        align = 1;
        break;
      case 1 :
        align = 0;
        break;
      case 2 :
        align = 2;
        break;
      default :
        align = 0;
    }

    int offset = 0;
    int[] maxBox = engine.spaceManager.getMaxBox();
    int cellHeight = cell.getHeight();
    // An offset is applied only when the tallest paragraph box fits the cell. Example: cell height
    // 40 and box height 20 give 10 in the halving case and 40 - 20 - bottomBorder() in the bottom
    // case.
    if (maxBox[1] <= cellHeight) {
      switch (align) {
        case 0:
          break;
        case 1:
          offset = (cellHeight - maxBox[1]) / 2;
          break;
        case 2:
          offset = cellHeight - maxBox[1] - bottomBorder();
          break;
      }
    }

    for (int i = 0; i < dsCellList.size(); i++) {
      JRVisiableResult object = (JRVisiableResult) dsCellList.get(i);
      object.setY(object.getY() + offset);
    }
  }


  /**
   * Returns the group breaker's AUL value, the same value createDSTable checks before continuing a
   * piece.
   */
  String groupAul() {
    return ( (TableGroupBreaker) groupBreaker).getAUL();
  }

  public int getStateCode() {
    return stateCode;
  }

}
