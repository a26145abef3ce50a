/*
 * Builds and serializes one Excel worksheet as ordered lists of record objects. The settings block
 * from Bof through Dimensions sits in cellRecords, Row records sit in rowRecords sorted by row
 * index, and each row's cells sit in a per-row list in cellsByRow sorted by column. Window,
 * hyperlink, merge, drawing and chart records go into sheetRecords, which ends with Eof; drawings
 * and their chart substreams are spliced in at elementCount, ahead of the window records. The add
 * methods keep these orders and widen the Dimensions bounds; addLabel may queue BLabel cells whose
 * text later moved to the workbook string table, and converLabel swaps those for LabelSST cells.
 * write emits cellRecords, then rows, then cells row by row, then sheetRecords, and read rebuilds
 * all four lists from the layout that write(RandomAccessFile, RandomAccessStream) produces.
 */
package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.report.xls.chart.Ai;
import jet.report.xls.chart.Area;
import jet.report.xls.chart.AreaFormat;
import jet.report.xls.chart.AttachedLabel;
import jet.report.xls.chart.Axcext;
import jet.report.xls.chart.AxesUsed;
import jet.report.xls.chart.Axis;
import jet.report.xls.chart.AxisLineFormat;
import jet.report.xls.chart.AxisParent;
import jet.report.xls.chart.Bar;
import jet.report.xls.chart.Begin;
import jet.report.xls.chart.BoPPoP;
import jet.report.xls.chart.CaterRange;
import jet.report.xls.chart.Chart;
import jet.report.xls.chart.Chart3D;
import jet.report.xls.chart.ChartFormat;
import jet.report.xls.chart.ChartLine;
import jet.report.xls.chart.DataFormat1;
import jet.report.xls.chart.DefaultText;
import jet.report.xls.chart.DropBar;
import jet.report.xls.chart.End;
import jet.report.xls.chart.Fbi;
import jet.report.xls.chart.Fontx;
import jet.report.xls.chart.Frame;
import jet.report.xls.chart.GelFrame;
import jet.report.xls.chart.GradientDescribe;
import jet.report.xls.chart.Ifmt;
import jet.report.xls.chart.Legend;
import jet.report.xls.chart.Line;
import jet.report.xls.chart.LineFormat;
import jet.report.xls.chart.MarkerFormat;
import jet.report.xls.chart.ObjectLink;
import jet.report.xls.chart.PatternDescribe;
import jet.report.xls.chart.Pie;
import jet.report.xls.chart.PieFormat;
import jet.report.xls.chart.PlotArea;
import jet.report.xls.chart.PlotGrowth;
import jet.report.xls.chart.Pos;
import jet.report.xls.chart.Radar;
import jet.report.xls.chart.RadarArea;
import jet.report.xls.chart.Scatter;
import jet.report.xls.chart.SerFormat;
import jet.report.xls.chart.Series;
import jet.report.xls.chart.SeriesText;
import jet.report.xls.chart.SertoCrt;
import jet.report.xls.chart.ShtProps;
import jet.report.xls.chart.SiIndex;
import jet.report.xls.chart.Surface;
import jet.report.xls.chart.Text;
import jet.report.xls.chart.TextureDescribe;
import jet.report.xls.chart.Tick;
import jet.report.xls.chart.Units;
import jet.report.xls.chart.Unknown1;
import jet.report.xls.chart.Unknown2;
import jet.report.xls.chart.Unknown3;
import jet.report.xls.chart.Unknown4;
import jet.report.xls.chart.Unknown5;
import jet.report.xls.chart.Unknown6;
import jet.report.xls.chart.Unknown7;
import jet.report.xls.chart.Unknown8;
import jet.report.xls.chart.Unknown9;
import jet.report.xls.chart.ValueRange;

import util.RandomAccessStream;

/**
 * Class Worksheet is the data container of the Excel worksheet.
 */
public class Worksheet {
    /**
     * Records written first: the settings block that the constructor builds from Bof through
     * Dimensions, plus the ColInfo records that setColumnWidth inserts just ahead of DefColWidth.
     * read refills it in file order.
     */
    ArrayList cellRecords = new ArrayList(20);
    /**
     * Maps an Integer row index to an ArrayList of Blank cells kept in ascending col order. addRow
     * creates an empty list for every row it adds, and both write methods fetch a list for each
     * Row in rowRecords, so every Row needs an entry here.
     */
    Hashtable cellsByRow = new Hashtable();
    /**
     * Row records sorted by ascending Row.index, which lets findRowIndex and findRowInsertIndex
     * binary-search the list. write emits them in this order, and the cell lists follow in the
     * same row order.
     */
    ArrayList rowRecords = new ArrayList(32);
    /**
     * Records written after the cells. The constructor leaves Window2, Selection and Eof here;
     * hyperlinks and merge records are inserted at size() - 1, just before the final Eof, and
     * drawing and chart records are inserted at elementCount.
     */
    ArrayList sheetRecords = new ArrayList(8);
    /**
     * ColInfo entries in the same relative order as their copies in cellRecords. getColumnWidth
     * and setColumnWidth scan it linearly and take the first entry whose first..last range
     * contains the column.
     */
    ArrayList colInfos = new ArrayList(4);
    /**
     * Maps label text to the first cell record created for that text: a BLabel while the text has
     * been seen once outside string-table mode, otherwise a LabelSST whose sstIndex later
     * duplicates reuse instead of adding the string again.
     */
    Hashtable sstIndexByText = new Hashtable();
    /**
     * Maps BLabel cells already placed in a row to the Integer string-table index their text
     * received when a duplicate arrived. converLabel replaces each such cell with a LabelSST
     * carrying that index.
     */
    Hashtable pendingLabels = new Hashtable();
    /**
     * Insertion point in sheetRecords for drawing, Obj and chart records. Each insert at it is
     * followed by an increment, so it points just past the last such record. Because it starts at
     * 0, these records stay ahead of Window2, Selection and Eof.
     */
    int elementCount = 0;
    /**
     * Index of DefColWidth inside cellRecords: 19 after the constructor, raised by one each time
     * setColumnWidth inserts a ColInfo in front of it. setColumnWidth derives its insert position
     * from this value.
     */
    int colRecordBase = 0;
    /**
     * Position in sheetRecords where the current MergeCells record was inserted. removeMergeRegion
     * removes the record itself, not the entry at this index.
     */
    int mergeCellsIndex = 0;
    /**
     * Position in sheetRecords where addFont inserts its next Fbi record. addChart points it at
     * the font block of the chart being built, and every later addFont call advances it by one.
     */
    int fontRecordIndex = 0;
    /**
     * Running count of the Fbi records added by addFont; each new Fbi receives the current value
     * before it is incremented.
     */
    int fontRecordCount = 0;
    /**
     * Sheet name; write(RandomAccessFile, ...) stores a presence flag before it, so null is
     * written as a false flag with no text.
     */
    String sheetName = null;
    /**
     * Set only by read, from its version argument.
     */
    int biffVersion;
    /**
     * Time of the latest change. The mutators stamp it and set modified; read and readChartRecords
     * end by setting modified to false, so a freshly loaded sheet counts as unchanged even though
     * addRow and addCell ran while it was loading.
     */
    long lastModified;
    boolean modified;
    /**
     * Counts the pictures, shapes and charts added. While it is zero, the next one becomes
     * mainDrawing with the long drawing header; later ones get the short header and enlarge
     * mainDrawing through modifyMsoDrawing.
     */
    int chartCount = 0;
    /**
     * Incremented by every addFormula call, including calls that fall back to storing a number
     * cell.
     */
    int formulaCount = 0;
    private int windowRowIndex;

    /**
     * True while the Pane record inserted by setFreezePane sits directly after window; clearFreeze
     * relies on that position.
     */
    private boolean hasFrozenPane = false;

    /**
     * The {column, row} pair that setFreezePane passed to the Pane after adjusting it, indexed by
     * X and Y; null when no pane is frozen.
     */
    private short[] frozenPosition = null;

    public static final byte X = 0;

    public static final byte Y = 1;

    /**
     * Settings records shared with cellRecords. The setters below write straight into these
     * objects, and read refills the same objects in place, so they must be non-null when read or
     * any accessor runs.
     */
    CalcMode calcMode;
    CalcCount calcCount;
    RefMode refMode;
    Iteration iteration;
    Delta delta;
    SaveRecalc saveRecalc;
    PrintHeaders printHeaders;
    PrintGridlines printGridlines;
    GridSet gridSet;
    DefRowHeight defRowHeight;
    WsBool wsBool;
    Header header;
    Footer footer;
    Hcenter hCenter;
    Vcenter vCenter;
    DefColWidth defColWidth;
    Dimensions dimensions;
    /**
     * The MergeCells record currently receiving regions; null until the first addMergeRegion call
     * and again after removeMergeRegion empties it.
     */
    MergeCells mergeCells;
    Index index;
    /**
     * The Window2 record; setFreezePane and clearFreeze locate the Pane record relative to its
     * position in sheetRecords.
     */
    Window2 window;
    /**
     * First drawing record on the sheet. Its header entries head[2] and head[14] (and head[3] and
     * head[15] once a value exceeds 0xFFFF) are rewritten by modifyMsoDrawing whenever another
     * drawing is added.
     */
    MsoDrawing mainDrawing;

    /**
     * Page setup record placed in cellRecords by the public constructor; setPrintLandscape writes
     * through it.
     */
    private Setup setup = null;

    /**
     * Leaves the record lists empty and every settings field null.
     */
    Worksheet() {
    }

    public Worksheet(String name) {
        // The settings block is added to cellRecords in a fixed order ending with Dimensions;
        // colRecordBase and setColumnWidth depend on that order.
        sheetName = name;
        // Add new initialized Worksheet stream
        // BOF
        cellRecords.add(new Bof((short) 0x10, (short) 0x0DBB, 0x00C1));
        // IndexRecord
        index = new Index();
        cellRecords.add(index);
        // CalcMode
        calcMode = new CalcMode();
        calcMode.value = 1;
        cellRecords.add(calcMode);
        // CalcCount
        calcCount = new CalcCount();
        calcCount.value = 100;
        cellRecords.add(calcCount);
        // RefMode
        refMode = new RefMode();
        refMode.value = 1;
        cellRecords.add(refMode);
        // Iteration
        iteration = new Iteration();
        cellRecords.add(iteration);
        // Delta
        delta = new Delta();
        delta.value = 0.001;
        cellRecords.add(delta);
        // SaveRecalc
        saveRecalc = new SaveRecalc();
        saveRecalc.value = 1;
        cellRecords.add(saveRecalc);
        // PrintHeaders
        printHeaders = new PrintHeaders();
        cellRecords.add(printHeaders);
        // PrintGridlines
        printGridlines = new PrintGridlines();
        cellRecords.add(printGridlines);
        // Gridset
        gridSet = new GridSet();
        gridSet.value = 1;
        cellRecords.add(gridSet);
        // Guts
        cellRecords.add(new Guts((short) 0, (short) 0, (short) 0, (short) 0));
        // DefRowHeight
        defRowHeight = new DefRowHeight();
        defRowHeight.flags = 0;
        defRowHeight.height = 255;
        cellRecords.add(defRowHeight);
        // WSBool
        wsBool = new WsBool();
        wsBool.value = 0x04C1;
        cellRecords.add(wsBool);
        // Header
        header = new Header("");
        cellRecords.add(header);
        // Footer
        footer = new Footer("");
        cellRecords.add(footer);
        // HCenter
        hCenter = new Hcenter();
        cellRecords.add(hCenter);
        // VCenter
        vCenter = new Vcenter();
        cellRecords.add(vCenter);
        // Setup
        setup = new Setup((short) 1,
                            (short) 100,
                            (short) 1,
                            (short) 1,
                            (short) 1,
                            (short) 2,
                            (short) 1200,
                            (short) 1200,
                            0.5, 0.5, (short) 0);
        cellRecords.add(setup);
        // DefColWidth
        defColWidth = new DefColWidth();
        defColWidth.value = 8;
        cellRecords.add(defColWidth);
        // Dimension
        dimensions = new Dimensions();
        // DefColWidth took index 19: Bof is at 0 and the eighteen records from Index through Setup
        // fill 1 to 18. Dimensions follows at 20, and setColumnWidth inserts ColInfo records at
        // and after this position.
        colRecordBase = 19;
        cellRecords.add(dimensions);

        // Window2
        window = new Window2((short) (0x06B6),
                             (short) 0,
                             (short) 0,
                             0x040,
                             (short) 0, (short) 0);
        // Window2 goes first in sheetRecords and Eof last; drawings are inserted before window at
        // elementCount, and links and merge records are inserted before Eof.
        sheetRecords.add(window);
        windowRowIndex = 0;
        // Selection
        sheetRecords.add(new Selection ((byte)0x03,
                                        (short)0,
                                        (short)0,
                                        (short)0,
                                        (short)0x01));
        // EOF
        sheetRecords.add(new Eof());
        // A newly built sheet counts as modified.
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public void setSheetName(String name) {
        sheetName = name;
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public void setPrintLandscape(boolean b) {
        if (b) {
            setup.setLandscape(false);
        } else {
            setup.setLandscape(true);
        }
    }

    /**
     * Chooses the pane layout from the two split counts: both positive keeps both and uses code 0,
     * only rows gives column 0 and code 1, only columns gives row 0 and code 2, and neither
     * positive falls back to 5 and 5 with code 0. Example: (0, 3) inserts Pane(0, 3, 1) and
     * getFrozen then returns {0, 3}.
     */
    public void setFreezePane(short cSplit, short rSplit) {
        frozenPosition = new short[2];
        window.setFrozen(true);
        short col = cSplit, row = rSplit;
        int paneCode = 0;
        if (cSplit > 0 && rSplit > 0) {
            // has four panes
            paneCode = 0;

        } else if (cSplit <= 0 && rSplit > 0) {
            col = (short) 0;
            paneCode = 1;
        } else if (rSplit <= 0 && cSplit > 0) {
            row = (short) 0;
            paneCode = 2;
        } else {
            col = (short) 5;
            row = (short) 5;
            paneCode = 0;
        }
        // The Pane goes directly after window. Each call inserts another Pane, while clearFreeze
        // removes only the record directly after window.
        sheetRecords.add(sheetRecords.indexOf(window) + 1, new Pane(col, row, (byte) paneCode));
        frozenPosition[0] = col;
        frozenPosition[1] = row;
        hasFrozenPane = true;
    }

    public void clearFreeze() {
        // Does nothing unless setFreezePane ran; otherwise it takes out the record that follows
        // window, which is expected to be the Pane.
        if (hasFrozenPane) {
            window.setFrozen(false);
            sheetRecords.remove(sheetRecords.indexOf(window) + 1);
            frozenPosition = null;
            hasFrozenPane = false;
        }
    }

    /**
     * Returns the stored array itself, so changes by the caller show up in later calls; null while
     * nothing is frozen.
     */
    public short[] getFrozen() {
        return frozenPosition;
    }

    public String getSheetName() {
        return sheetName;
    }

    /**
     * Inserts the row at its sorted position, widens the Dimensions row bounds, and maps the row
     * index to a new empty cell list. Because that mapping replaces any list already stored for
     * the index, callers add a row only after findRowIndex has reported it missing.
     */
    public void addRow(Row row) {
        int index = findRowInsertIndex(rowRecords, row);
        int rowIndex = row.index;
        rowRecords.add(index, row);
        if (dimensions.firstRow > rowIndex) {
            dimensions.firstRow = rowIndex;
        }
        if (dimensions.lastRow < rowIndex) {
            dimensions.lastRow = rowIndex;
        }
        ArrayList cells = new ArrayList(26);
        cellsByRow.put(new Integer(rowIndex), cells);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    /**
     * Returns the position that keeps rowRecords sorted: 0 for an empty list or a smaller first
     * index, size for a larger last index, else a binary search for the slot whose left neighbour
     * is smaller and whose right neighbour is larger. Example: rows [2, 5, 9] and row 7 give mid 1
     * (5 < 7, so low becomes 2), then mid 2 where 9 > 7 and 5 < 7, returning 2.
     */
    int findRowInsertIndex(ArrayList list, Row row) {
        int size = list.size();
        int rowIndex = row.index;
        if (size == 0) {
            return 0;
        }
        if (rowIndex < ((Row) list.get(0)).index) {
            return 0;
        }
        if (rowIndex > ((Row) list.get(size - 1)).index) {
            return size;
        }
        int low = 1;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            Row rOne = (Row) list.get(mid);
            Row rTwo = (Row) list.get(mid - 1);
            if (rOne.index > rowIndex & rTwo.index < rowIndex) {
                return mid;
            } else if (rOne.index > rowIndex) {
                high = mid - 1;
            } else if (rOne.index < rowIndex) {
                low = mid + 1;
            }
        }
        // Reached when rowIndex equals a row already present; callers only add rows that
        // findRowIndex reported as absent.
        return -1;
    }

    /**
     * Returns the position of the row with this index, or -1. The two ends are compared first,
     * then the interior range 1..size-2 is binary-searched. Example: rows [2, 5, 9] and index 5
     * give mid 1, a match, returning 1; index 6 moves low to 2, past high 1, returning -1.
     */
    int findRowIndex(ArrayList list, int rowIndex) {
        int size = list.size();
        int high = size - 1;
        if (size == 0) {
            return -1;
        }
        if (rowIndex == ((Row) list.get(0)).index) {
            return 0;
        }
        if (rowIndex == ((Row) list.get(high)).index) {
            return high;
        }
        int low = 1;
        high--;
        while (low <= high) {
            int mid = (low + high) / 2;
            Row rowOne = ((Row) list.get(mid));
            if (rowOne.index > rowIndex) {
                high = mid - 1;
            } else if (rowOne.index >= rowIndex) {
                return mid;
            } else {
                low = mid + 1;
            }
        }
        return -1;
    }

    /**
     * Returns either the position of the cell already in this column or the position that keeps
     * the row sorted; -1 for a null list. Example: cols [1, 3, 5] and col 4 give mid 1 (3 < 4, low
     * becomes 2), then mid 2 where 5 > 4 and 3 < 4, returning 2 as an insert point; col 3 hits the
     * final else at mid 1 and returns 1, which addCell treats as a replacement.
     */
    int findCellInsertIndex(ArrayList list, Blank cell) {
        int size;
        int cellIndex;
        if (list == null) {
            return -1;
        }
        size = list.size();
        cellIndex = cell.col;
        if (size == 0) {
            return 0;
        }
        // Using <= means a column equal to the first cell also returns 0; addCell then compares
        // columns to tell replacing from inserting.
        if (cellIndex <= ((Blank) list.get(0)).col) {
            return 0;
        }
        if (cellIndex > ((Blank) list.get(size - 1)).col) {
            return size;
        }
        int low = 1;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            Blank cOne = (Blank) list.get(mid);
            Blank cTwo = (Blank) list.get(mid - 1);
            if (cOne.col > cellIndex & cTwo.col < cellIndex) {
                return mid;
            } else if (cOne.col > cellIndex) {
                high = mid - 1;
            } else if (cOne.col < cellIndex) {
                low = mid + 1;
            } else {
                return mid;
            }
        }
        return -1;
    }

    /**
     * Stores a text cell either inline as the BLabel itself or as a LabelSST pointing into the
     * workbook string table. The choice depends on workbook.labelsToSST, on the text length and on
     * whether this text was seen before on this sheet, which sstIndexByText records.
     */
    public void addLabel(BLabel label, GlobalWorksheet workbook) {
        // A missing row is created with the same default Row values that addCell and setRowHeight
        // use.
        int rowIndex = findRowIndex(rowRecords, label.row);
        int labelLength = label.value.getLength();
        if (rowIndex == -1) {
            addRow(new Row((short) label.row, (short) 0x00, (short) 0x01, (short) 0xFF, (short) 0x0, (short) 0x0, (short) 0x0));
        }
        String value = label.value.toString();
        // Duplicates are detected by the text's toString value, so identical text under different
        // BUnicode options shares one entry.
        Blank foundSSTIndex = (Blank) sstIndexByText.get(value);
        // A copy of the value goes to the string table, leaving the label's own BUnicode
        // untouched.
        BUnicode uString = label.value.copy();
        if (workbook.labelsToSST) {
            // The length limit is 513 when bit 0 of the value's options is set and 258 otherwise;
            // texts longer than that become LabelSST cells in both modes.
            if (labelLength <= (((label.value.options & 0x01) == 0x01) ? 513 : 258)) {
                if (foundSSTIndex == null) {
                    LabelSST label2;
                    // addString's return value minus one is used as the string's index; the new
                    // LabelSST is remembered under the text so later duplicates reuse that index
                    // without adding the string again.
                    int sstIndex = workbook.addString(uString, true) - 1;
                    label2 = new LabelSST(label.row, label.col, label.xf, sstIndex);
                    sstIndexByText.put(value, label2);
                    addCell(label2);
                } else {
                    LabelSST label2;
                    int sstIndex = ((LabelSST) foundSSTIndex).sstIndex;
                    label2 = new LabelSST(label.row, label.col, label.xf, sstIndex);
                    addCell(label2);
                }
            } else {
                LabelSST label2;
                if (foundSSTIndex == null) {
                    if (workbook.sst == null) {
                        // A string table is created on demand for long texts in this mode.
                        workbook.insertSST();
                    }
                    int sstIndex = workbook.addString(uString, true) - 1;
                    label2 = new LabelSST(label.row, label.col, label.xf, sstIndex);
                    sstIndexByText.put(value, label2);
                    addCell(label2);
                } else {
                    int sstIndex = ((LabelSST) foundSSTIndex).sstIndex;
                    label2 = new LabelSST(label.row, label.col, label.xf, sstIndex);
                    addCell(label2);
                }
            }
        } else {
            // Without labelsToSST, short texts stay inline until a second cell with the same text
            // appears.
            if (labelLength <= (((label.value.options & 0x01) == 0x01) ? 513 : 258)) {
                if (foundSSTIndex == null) {
                    // First occurrence: the BLabel itself is stored as the cell and remembered
                    // under its text.
                    sstIndexByText.put(value, label);
                    addCell(label);
                } else {
                    // Second occurrence of a text first stored inline: the text is added to the
                    // string table, the earlier BLabel is queued in pendingLabels for converLabel,
                    // and the map now points at the new LabelSST, so a third occurrence takes the
                    // LabelSST branch without adding the string again.
                    if (foundSSTIndex instanceof BLabel) {
                        // insert SST
                        if (workbook.sst == null) {
                            workbook.insertSST();
                        }
                        int sstIndex = workbook.addString(((BLabel) foundSSTIndex).value.copy(), true) - 1;
                        pendingLabels.put(foundSSTIndex, new Integer(sstIndex));
                        LabelSST label2 = new LabelSST(label.row, label.col, label.xf, sstIndex);
                        sstIndexByText.put(value, label2);
                        addCell(label2);
                    } else if (foundSSTIndex instanceof LabelSST) {
                        int sstIndex = ((LabelSST) foundSSTIndex).sstIndex;
                        LabelSST label2 = new LabelSST(label.row, label.col, label.xf, sstIndex);
                        addCell(label2);
                    }
                }
            } else {
                LabelSST label2;
                if (foundSSTIndex == null) {
                    if (workbook.sst == null) {
                        workbook.insertSST();
                    }
                    int sstIndex = workbook.addString(uString, true) - 1;
                    label2 = new LabelSST(label.row, label.col, label.xf, sstIndex);
                    sstIndexByText.put(value, label2);
                    addCell(label2);
                } else if (foundSSTIndex instanceof LabelSST) {
                    int sstIndex = ((LabelSST) foundSSTIndex).sstIndex;
                    label2 = new LabelSST(label.row, label.col, label.xf, sstIndex);
                    addCell(label2);
                }
            }
        }
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public void addHyperLink(HLink hLink) {
        // The link goes just before the final Eof, and its tip, when present, directly after it;
        // no cell is touched.
        sheetRecords.add(sheetRecords.size() - 1, hLink);
        Tip tip = hLink.getTip();
        if (tip != null) {
            sheetRecords.add(sheetRecords.size() - 1, tip);
        }
    }

    public void addHyperLink(HLink hLink,
                             GlobalWorksheet workbook,
                             String cellText,
                             BFont font,
                             boolean avoidFont) {
        // The link's row and column pick the cell that gets the link format; a missing cell is
        // created as a label.
        short rowIndex = hLink.row;
        short colIndex = hLink.col;
        // Format index 15 is used when no font is given.
        int xfIndex = 15;
        sheetRecords.add(sheetRecords.size() - 1, hLink);
        // check the font
        if (font != null) {
            // The font is registered with the workbook, and an Xf using that font index is looked
            // up or added to get the format index.
            int fontIndex = workbook.getFontIndex(font);
            Xf xf = new Xf();
            xf.setFontIndex((short) fontIndex);
            xfIndex = workbook.getXfIndex(xf);
        }
        ArrayList row = (ArrayList)cellsByRow.get(new Integer(rowIndex));
        if (row != null) {
            int cellsCount = row.size();
            int i;
            // Linear scan of the row for a cell in the link's column.
            for (i = 0; i < cellsCount; i ++) {
                Blank cell = (Blank) row.get(i);
                if (cell.col == colIndex) {
                    // With avoidFont set, an existing cell keeps its own format.
                    if (!avoidFont) {
                        cell.setIxfe(xfIndex);
                    }
                    break;
                }
            }
            // The scan ran to the end, so no cell exists in that column: a label holding
            // hLink.text is created through addLabel.
            if (i == cellsCount) {
                BLabel label =
                    new BLabel(rowIndex, colIndex, xfIndex, hLink.text, cellText);
                addLabel(label, workbook);
            }
        } else {
            BLabel label =
                new BLabel(rowIndex, colIndex, xfIndex, hLink.text, cellText);
            addLabel(label, workbook);
        }
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    /**
     * Replaces every queued BLabel with a LabelSST carrying the same row, column and format plus
     * the string index stored for it. Matching is by column within the label's row, and only cells
     * still of type BLabel are changed. Entries are not removed from pendingLabels, so a repeated
     * call finds LabelSST cells in those columns and changes nothing.
     */
    public void converLabel() {
        Enumeration keys = pendingLabels.keys();
        while (keys.hasMoreElements()) {
            BLabel label = (BLabel) keys.nextElement();
            int rowIndex = label.row;
            int sstIndex;
            // Each queued label was added to its row by addLabel, so its row list exists.
            ArrayList list = (ArrayList) cellsByRow.get(new Integer(rowIndex));
            for (int i = 0; i < list.size(); i++) {
                Blank cell = (Blank) list.get(i);
                if (cell instanceof BLabel) {
                    if (label.col == cell.col) {
                        sstIndex = ((Integer) pendingLabels.get(label)).intValue();
                        list.set(i, new LabelSST(cell.row,
                                                 cell.col,
                                                 cell.xf,
                                                 sstIndex));
                        // Puts back the same list object that was just changed.
                        cellsByRow.put(new Integer(rowIndex), list);
                    }
                }
            }
        }
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    /**
     * Places a cell in its row, creating the row first when it is missing, and widens the
     * Dimensions column bounds. A cell in a column already taken replaces the old one; otherwise
     * it is inserted so the row stays sorted by column. Example: row cols [1, 3, 5] and a cell in
     * col 3 replaces position 1, while col 4 is inserted at position 2.
     */
    public void addCell(Blank cell) {
        int rowIndex = cell.row;
        if (findRowIndex(rowRecords, rowIndex) == -1) {
            addRow(new Row(rowIndex, (short) 0x00, (short) 0x01, (short) 0xFF, (short) 0x0, (short) 0x0, (short) 0x0));
        }
        ArrayList row = (ArrayList) cellsByRow.get(new Integer(rowIndex));
        int cellInsertIndex = findCellInsertIndex(row, cell);
        // Fallback for a row whose list is missing: a fresh one-cell list is stored.
        if (row == null) {
            row = new ArrayList(1);
            row.add(cell);
            cellsByRow.put(new Integer(rowIndex), row);
        } else {
            // An insert point equal to the size appends at the end of the row.
            if (row.size() == cellInsertIndex) {
                row.add(cellInsertIndex, cell);
            } else if (((Blank) row.get(cellInsertIndex)).col != cell.col) {
                row.add(cellInsertIndex, cell);
            } else {
                row.set(cellInsertIndex, cell);
            }
        }
        if (dimensions.firstCol > cell.col) {
            dimensions.firstCol = cell.col;
        }
        if (dimensions.lastCol < cell.col) {
            dimensions.lastCol = cell.col;
        }
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    /**
     * Adds a formula cell and returns the compiler's messages, or null when pre-compiled tokens
     * came without text. Text without tokens is compiled through Script first. If compiling leaves
     * errors or no tokens, a BNumber with the same position, format and cached value is stored
     * instead, so the cell still shows a value.
     */
    public StringBuffer addFormula(Formula cell, GlobalWorksheet workbook) throws IOException {
        StringBuffer error = null;
        Script script = new Script();
        if (cell.tokens == null && cell.text != null) {
            // Errors and warnings are concatenated into the one buffer returned to the caller.
            cell.tokens = script.compile(cell.text, cell);
            error = script.getErrors();
            error.append(script.getWarnnings().toString());
            // tokenLength is 0 when compiling produced no tokens.
            cell.tokenLength = cell.tokens == null ? 0 : (short) cell.tokens.length ;
        } else if (cell.tokens != null && cell.text == null) {

        } else {
            // has not the formula expression
            error = new StringBuffer("Please Input the formula expression");
        }
        // Only an error-free result with tokens is stored as a Formula; anything else becomes a
        // number cell.
        if (script.errors == 0 && cell.tokens != null) {
            addCell(cell);
        } else {
            BNumber numberCell = new BNumber(cell.row, cell.col,
                                             cell.xf, cell.value);
            addCell((Blank)numberCell);
        }
        // Counted whether the formula or the number fallback was stored.
        formulaCount ++;
        return error;
    }

    /**
     * Fifty-three shorts used as the header of mainDrawing when the first drawing on the sheet is
     * a chart. Entries [2] and [14] equal the starting values of shapeOffsetY and shapeOffsetZ,
     * which is why addChart does not reload those fields.
     */
    short[] chartShapeData = new short[] {
        0x000F, (short) 0xF002, (short) 0x00C0, (short) 0x0000,
        (short) 0x0010, (short) 0xF008, (short) 0x0008, (short) 0x0000,
        (short) 0x0002, (short) 0x0000, (short) 0x0401, (short) 0x0000,
        (short) 0x000F, (short) 0xF003, (short) 0x00A8, (short) 0x0000,
        (short) 0x000F, (short) 0xF004, (short) 0x0028, (short) 0x0000,
        (short) 0x0001, (short) 0xF009, (short) 0x0010, (short) 0x0000,
        (short) 0x0000, (short) 0x0000, (short) 0x0000, (short) 0x0000,
        (short) 0x0000, (short) 0x0000, (short) 0x0000, (short) 0x0000,
        (short) 0x0002, (short) 0xF00A, (short) 0x0008, (short) 0x0000,
        (short) 0x0400, (short) 0x0000, (short) 0x0005, (short) 0x0000,
        (short) 0x000F, (short) 0xF004, (short) 0x0070, (short) 0x0000,
        (short) 0x0C92, (short) 0xF00A, (short) 0x0008, (short) 0x0000,
        (short) 0x0401, (short) 0x0000, (short) 0x0A00, (short) 0x0000,
        (short) 0x0093
    };
    /**
     * Running header values that modifyMsoDrawing writes into mainDrawing.head[2] and head[14].
     * They start equal to chartShapeData's entries; addPicture and addShapes reload them from the
     * header when they create the first drawing.
     */
    int shapeOffsetY = 0xC0, shapeOffsetZ = 0xA8;
    /**
     * Thirteen-short header for charts after the first; read creates drawing records with 53 or 13
     * header entries to match these two sizes.
     */
    short[] backShapeData = new short[] {
        (short) 0x000F, (short) 0xF004, (short) 0x0070, (short) 0x0000,
        (short) 0x0C92, (short) 0xF00A, (short) 0x0008, (short) 0x0000,
        (short) 0x0402, (short) 0x0000, (short) 0x0A00, (short) 0x0000,
        (short) 0x0093
    };
    /**
     * Eight bytes handed to every MsoDrawing built in this class.
     */
    byte[] foreShapeData = new byte[] {
        0x00, 0x00, 0x11, (byte) 0xF0, 0x00, 0x00, 0x00, 0x00
    };
    byte[] info3DData = new byte[] {
        0x00, 0x00, 0x19, (byte) 0xF1, 0x10, 0x00, 0x00, 0x00,
        0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x01, 0x04, 0x00, 0x00, 0x01, 0x04, 0x00, 0x00
    };

    /**
     * Inserts a fixed block of records at position i: an Unknown2, three Unknown3, an Unknown9
     * carrying the scale unit, an Unknown7, an Unknown6 chain wrapping Text, Begin, Pos, Ai,
     * ObjectLink and End, and an Unknown8. Returns the position just past the block, which the
     * caller stores as its new elementCount.
     */
    int addAxisScaleRecords(int i, int sclUnit) throws IOException {
        byte[] buf;
        buf = new byte[] {
            0x50, 0x08, 0x00, 0x00, 0x09, 0x09, 0x01, 0x00,
            0x50, 0x08, 0x5A, 0x08
        };
        sheetRecords.add(i++, new Unknown2(buf));
        buf = new byte[] {
            (byte)0x52, 0x08, 0x00, 0x00, 0x0D, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
        };
        sheetRecords.add(i++, new Unknown3(buf));
        buf = new byte[] {
            0x52, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
        };
        sheetRecords.add(i++, new Unknown3(buf));
        buf = new byte[] {
            0x52, 0x08, 0x00, 0x00, 0x04, 0x00, 0x00, 0x00,
            0x01, 0x00, 0x00, 0x00
        };
        sheetRecords.add(i++, new Unknown3(buf));
        // Only the low eight bits of sclUnit are kept; 260, for example, becomes 4.
        buf = new byte[] {
            0x57, 0x08, 0x00, 0x00, (byte)sclUnit, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x59, 0x40, 0x01, 0x00
        };
        sheetRecords.add(i++, new Unknown9(buf));
        buf = new byte[] {
            0x54, 0x08, 0x00, 0x00, 0x10, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
        };
        sheetRecords.add(i++, new Unknown7(buf));
        sheetRecords.add(i++, new Unknown6(new Text((byte)0x02, (byte)0x02,
                               (short)0x0001, 0x00000000, 0xFFFFFFEB,
                               0xFFFFFFE0, 0x00000000, 0x00000000, (short)0x00D0,
                               (short)0x004D, (short)0x0010, (short)0x0000)));
        sheetRecords.add(i++, new Unknown6(new Begin()));
        sheetRecords.add(i++, new Unknown6(new Pos((short)2, (short)2, 0, 0,
                              0, 0)));
        sheetRecords.add(i++, new Unknown6(new Ai((byte)0x00, (byte)0x01,
                               (short)0, (short)0, null)));
        sheetRecords.add(i++, new Unknown6(new ObjectLink((short)12,
                               (short)0, (short)0)));
        sheetRecords.add(i++, new Unknown6(new End()));
        buf = new byte[] {
            0x55, 0x08, 0x00, 0x00, 0x10, 0x00
        };
        sheetRecords.add(i++, new Unknown8(buf));
        return i;
    }

    /**
     * Grows the two header values of mainDrawing by delta and writes them back. Values up to
     * 0xFFFF go into head[2] and head[14] alone; larger ones are split into a low and a high
     * short. Example: 0xC0 + 120 = 0x138 goes into head[2], while 0xFFF0 + 0x20 = 0x10010 puts
     * 0x0010 into head[2] and 0x0001 into head[3]. mainDrawing must already exist, which the
     * callers ensure by calling this only when chartCount is nonzero.
     */
    public void modifyMsoDrawing(int delta) {
        shapeOffsetY += delta;
        shapeOffsetZ += delta;
        // In the small case head[3] and head[15] keep whatever they held before.
        if (shapeOffsetY <= 0xFFFF) {
            mainDrawing.head[2] = (short)shapeOffsetY;
        } else {
            mainDrawing.head[2] = (short)(shapeOffsetY & 0xFFFF);
            mainDrawing.head[3] = (short)((shapeOffsetY & 0xFFFF0000) >>> 16);
        }
        if (shapeOffsetZ <= 0xFFFF) {
            mainDrawing.head[14] = (short)shapeOffsetZ;
        } else {
            mainDrawing.head[14] = (short)(shapeOffsetZ & 0xFFFF);
            mainDrawing.head[15] = (short)((shapeOffsetZ & 0xFFFF0000) >>> 16);
        }
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    /**
     * Inserts one data-format block for series j at position i and returns the position after it.
     * The block holds DataFormat1, Begin, an Unknown1 whose value depends on the chart type, line,
     * area and pie formats, an optional SerFormat, a marker format, an optional AttachedLabel and
     * End.
     */
    int addSeriesRecords(int i, int j, int chartTypeCode,
                         SeriesPattern desc, GlobalWorksheet workbook) {
        sheetRecords.add(i++,
            new DataFormat1(desc.pointIndex, (short)j, (short)j, (short)0));
        sheetRecords.add(i++, new Begin());
        // Chart types 10, 11 and 12 get 0x0001, 0x0101 and 0x0100; every other type gets 0.
        // addChart uses the same mapping for its default blocks.
        if (chartTypeCode == 10) {
            sheetRecords.add(i++, new Unknown1((short)0x0001));
        } else if (chartTypeCode == 11) {
            sheetRecords.add(i++, new Unknown1((short)0x0101));
        } else if (chartTypeCode == 12) {
            sheetRecords.add(i++, new Unknown1((short)0x0100));
        } else {
            sheetRecords.add(i++, new Unknown1((short)0x0000));
        }
        if (desc != null) {
            LineFormatInfo lineFormatInfo = desc.getSeriesBorder();
            if (lineFormatInfo != null) {
                // The series border is used when one is given; otherwise a LineFormat with fixed
                // defaults is used.
                sheetRecords.add(i++,
                    new LineFormat(lineFormatInfo.color,
                           lineFormatInfo.pattern,
                           lineFormatInfo.weight,
                           lineFormatInfo.flags,
                           workbook));
            } else {
                sheetRecords.add(i++,
                    new LineFormat(0, (short)0x0000,
                           (short)0x0000, (short)0x0001, (short)0x004F));
            }
            AreaFormatInfo areaFormatInfo = desc.getSeriesArea();
            if (areaFormatInfo != null) {
                // addAreaFormat can insert one or two records depending on the fill kind, so the
                // position is taken from its return value.
                i = addAreaFormat(i, areaFormatInfo, workbook);
            } else {
                sheetRecords.add(i++,
                    new AreaFormat(0x00000000, 0x00FFFFFF,
                           (short)0x0001, (short)0x0001,
                           (short)0x4D, (short)0x4E));
            }
            sheetRecords.add(i++, new PieFormat((short)0));
            // SerFormat is added only when the pattern carries series flags, and AttachedLabel
            // only when it carries label flags.
            if (desc.seriesFlags != 0) {
                sheetRecords.add(i++, new SerFormat(desc.seriesFlags));
            }
            MarkerFormatInfo markerFormatInfo = desc.getMarkerInfo();
            if (markerFormatInfo != null) {
                sheetRecords.add(i++, new MarkerFormat(
                    markerFormatInfo.foreground, markerFormatInfo.background,
                    markerFormatInfo.kind, markerFormatInfo.flags,
                    markerFormatInfo.size * 20, workbook));
            } else {
                sheetRecords.add(i++, new MarkerFormat(0x00000000, 0x0000,
                    (short)0x0002, (short)0x0001, (short)0x4D,
                    (short)0x4D, 0x3c));

            }
            if (desc.labelFlags != 0) {
                sheetRecords.add(i++, new AttachedLabel(desc.labelFlags));
            }
        }
        sheetRecords.add(i++, new End());
        return i;
    }

    public void addPicture(GlobalWorksheet workbook,
            String path, ImgInfo imgInfo) {
        // Delegates with no hyperlink.
        this.addPicture(workbook, path, imgInfo, null);
    }

    /**
     * Adds a picture drawing and its Obj record at elementCount. The picture is registered with
     * the workbook, and its index goes into the option table together with any border color,
     * weight, style and flags taken from imgInfo. The first drawing on the sheet uses the long
     * header and becomes mainDrawing; later ones use the short header and enlarge mainDrawing by
     * their own length.
     */
    public void addPicture(GlobalWorksheet workbook,
            String fileName, ImgInfo imgInfo, HLink hLink) {
        short[] shapeData = new short[] {
            0x000F, (short) 0xF002, (short) 0x00F2, (short) 0x0000,
            (short) 0x0010, (short) 0xF008, (short) 0x0008, (short) 0x0000,
            (short) 0x0002, (short) 0x0000, (short) 0x0401, (short) 0x0000,
            (short) 0x000F, (short) 0xF003, (short) 0x00DA, (short) 0x0000,
            (short) 0x000F, (short) 0xF004, (short) 0x0028, (short) 0x0000,
            (short) 0x0001, (short) 0xF009, (short) 0x0010, (short) 0x0000,
            (short) 0x0000, (short) 0x0000, (short) 0x0000, (short) 0x0000,
            (short) 0x0000, (short) 0x0000, (short) 0x0000, (short) 0x0000,
            (short) 0x0002, (short) 0xF00A, (short) 0x0008, (short) 0x0000,
            (short) 0x0400, (short) 0x0000, (short) 0x0005, (short) 0x0000,
            (short) 0x000F, (short) 0xF004, (short) 0x00A2, (short) 0x0000,
            (short) 0x04B2, (short) 0xF00A, (short) 0x0008, (short) 0x0000,
            (short) 0x0401, (short) 0x0000, (short) 0x0A00, (short) 0x0000,
            (short) 0x0093
        };
        short[] shapeDataAfter = new short[] {
            0x000F, (short) 0xF004, (short) 0x0098, (short) 0x0000,
            (short) 0x04B2, (short) 0xF00A, (short) 0x0008, (short) 0x0000,
            (short) 0x0403, (short) 0x0000, (short) 0x0A00, (short) 0x0000,
            (short) 0x0093
        };
        // The index returned by the workbook goes into entry 1 of the option table.
        int index = workbook.addPicture(imgInfo.picture);
        short[] picData = new short[] {
            (short) 0x4104, (short) index, (short) 0x0000, (short) 0xC105,
            (short) 0x0050, (short) 0x0000, (short) 0x013F, (short) 0x0000,
            (short) 0x0006, (short) 0x01BF, (short) 0x0000, (short) 0x0011,
            (short) 0x01C0, (short) 0x000A, (short) 0x0800, (short) 0x01CB,
            (short) 0x2535, (short) 0x0000, (short) 0x01CE, (short) 0x0000,
            (short) 0x0000, (short) 0x01FF, (short) 0x0000, (short) 0x0008,
            (short) 0x03BF, (short) 0x0000, (short) 0x0008
        };
        // With a link, entry 52 of the long header and entry 12 of the short header change, and
        // the option table gains entries that carry hLink.length.
        if (hLink != null) {
            shapeData[52] = (short) 0x00A3;
            shapeDataAfter[12] = (short) 0x00A3;
            picData = new short[] {
                (short) 0x4104, (short) index, (short) 0x0000, (short) 0xC105,
                (short) 0x0050, (short) 0x0000, (short) 0x013F, (short) 0x0000,
                (short) 0x0006, (short) 0x01BF, (short) 0x0000, (short) 0x0011,
                (short) 0x01C0, (short) 0x000A, (short) 0x0800, (short) 0x01CB,
                (short) 0x2535, (short) 0x0000, (short) 0x01CE, (short) 0x0000,
                (short) 0x0000, (short) 0x01FF, (short) 0x0000, (short) 0x0008,
                (short) 0xC382, (short) hLink.length, (short) 0x0000, (short) 0x03BF,
                (short) 0x0008, (short) 0x0008
            };
        }
        int color = imgInfo.getBColor();
        // -1 means no border color; otherwise the workbook's color index goes into entry 22.
        if (imgInfo.getBColor() != -1) {
            picData[22] = (short) workbook.getColorIndex(color);
        }
        int weight = imgInfo.getBWeight();
        // The weight is multiplied by 4 * 3175 and split into two shorts. Example: weight 1 gives
        // 12700 = 0x319C (low 0x319C, high 0); weight 6 gives 76200 = 0x129A8 (low 0x29A8, high
        // 0x0001).
        if (weight != 0) {
            picData[16] = (short) ((weight * 4 * 3175) & 0xFFFF);
            picData[17] = (short) (((weight * 4 * 3175) & 0xFFFF0000) >> 16);
        }
        short style = imgInfo.getBStyle();
        if (style != 0) {
            picData[19] = style;
        }
        if (imgInfo.flags != 0) {
            picData[7] = imgInfo.flags;
        }
        // chartCount counts pictures, shapes and charts alike, so only the first of any of them
        // becomes mainDrawing.
        if (chartCount == 0) {
            mainDrawing = new MsoDrawing(shapeData, foreShapeData,
                    imgInfo.location, new PicPath(picData, fileName), 3);
            if (hLink != null) {
                mainDrawing.setHLink(hLink);
            }
            // The running header values are reloaded from this drawing's own header.
            shapeOffsetY = mainDrawing.head[2];
            shapeOffsetZ = mainDrawing.head[14];
            sheetRecords.add(elementCount++, mainDrawing);
        } else {
            MsoDrawing tmpDraw = new MsoDrawing(shapeDataAfter, foreShapeData,
                                     imgInfo.location, new PicPath(picData, fileName), 3);
            if (hLink != null) {
                tmpDraw.setHLink(hLink);
            }
            sheetRecords.add(elementCount++, tmpDraw);
            // The main header grows by the byte length of the drawing just added.
            modifyMsoDrawing(tmpDraw.length);
        }
        chartCount++;
        // An Obj record follows every drawing; its FtCmo type 0x0008 is the one the existing
        // comment labels as a picture.
        sheetRecords.add(elementCount++, new Obj(
                             new FtCmo((short) 0x0008, //Picture
                                       (short) 0x0001, (short) 0x6011),
                             new FtEnd(),
                             new FtCf((short) 0xFFFF),
                             new FtPioGrbit((short) 0x0001)
                         ));
    }

    // Adds an auto shape; the drawing data is patched with the shape's colors, border and adjust value.
    public void addShapes(GlobalWorksheet workbook, ShapesInfo shapesInfo) {

        // The shape type selects the header and option-table variants and also becomes the FtCmo
        // type of the Obj record.
        int type = shapesInfo.getType();
        short[] shapeData = new short[] {
            0x000F, (short) 0xF002, (short) 0x00C0, (short) 0x0000,
            (short) 0x0010, (short) 0xF008, (short) 0x0008, (short) 0x0000,
            (short) 0x0002, (short) 0x0000, (short) 0x0401, (short) 0x0000,
            (short) 0x000F, (short) 0xF003, (short) 0x00A8, (short) 0x0000,
            (short) 0x000F, (short) 0xF004, (short) 0x0028, (short) 0x0000,
            (short) 0x0001, (short) 0xF009, (short) 0x0010, (short) 0x0000,
            (short) 0x0000, (short) 0x0000, (short) 0x0000, (short) 0x0000,
            (short) 0x0000, (short) 0x0000, (short) 0x0000, (short) 0x0000,
            (short) 0x0002, (short) 0xF00A, (short) 0x0008, (short) 0x0000,
            (short) 0x0400, (short) 0x0000, (short) 0x0005, (short) 0x0000,
            (short) 0x000F, (short) 0xF004, (short) 0x0070, (short) 0x0000,
            (short) 0x0142, (short) 0xF00A, (short) 0x0008, (short) 0x0000,
            (short) 0x0401, (short) 0x0000, (short) 0x0A00, (short) 0x0000,
            (short) 0x0093
        };
        short[] shapeDataAfter = new short[] {
          (short) 0x000F, (short) 0xF004, (short) 0x0070, (short) 0x0000,
          (short) 0x0142, (short) 0xF00A, (short) 0x0008, (short) 0x0000,
          (short) 0x0402, (short) 0x0000, (short) 0x0A00, (short) 0x0000,
          (short) 0x0093
        };
        short[] picData = new short[] {
            (short) 0x00BF, (short) 0x0008, (short) 0x0008, (short) 0x0181,
            (short) 0x0009, (short) 0x0800, (short) 0x0182, (short) 0x8000,
            (short) 0x0000, (short) 0x01BF, (short) 0x0000, (short) 0x0011,
            (short) 0x01C0, (short) 0x0040, (short) 0x0800, (short) 0x01CB,
            (short) 0x2535, (short) 0x0000, (short) 0x01CE, (short) 0x0000,
            (short) 0x0000, (short) 0x01FF, (short) 0x0008, (short) 0x0008,
            (short) 0x03BF, (short) 0x0000, (short) 0x0008
        };
        //option pic data
        switch (type) {
            case 0x0001:
                picData = new short[] {
                    (short) 0x00BF, (short) 0x0008, (short) 0x0008, (short) 0x0144,
                    (short) 0x0004, (short) 0x0000, (short) 0x017F, (short) 0x0000,
                    (short) 0x0001, (short) 0x01BF, (short) 0x0000, (short) 0x0011,
                    (short) 0x01C0, (short) 0x0040, (short) 0x0800, (short) 0x01CB,
                    (short) 0x2535, (short) 0x0000, (short) 0x01CE, (short) 0x0000,
                    (short) 0x0000, (short) 0x01FF, (short) 0x0010, (short) 0x0010,
                    (short) 0x03BF, (short) 0x0000, (short) 0x0008
                };
                break;
            case 0x0002:
                shapeData[44] = 0x0012;
                shapeDataAfter[4] = 0x0012;
                break;
            case 0x0003:
                shapeData[44] = 0x0032;
                shapeDataAfter[4] = 0x0032;
                break;
            case 0x0004:
                shapeData[44] = 0x0132;
                shapeDataAfter[4] = 0x0132;
                break;
            case 0x001E:
                shapeData[2] = 0x00C6;
                shapeData[14] = 0x00AE;
                shapeData[42] = 0x0076;
                shapeData[52] = 0x00A3;
                shapeDataAfter[2] = 0x0076;
                shapeDataAfter[12] = 0x00A3;
                shapeData[44] = 0x0022;
                shapeDataAfter[4] = 0x0022;
                picData = new short[] {
                    (short) 0x00BF, (short) 0x0008, (short) 0x0008, (short) 0x0147,
                    (short) 0x2A30, (short) 0x0000, (short) 0x0181, (short) 0x0009,
                    (short) 0x0800, (short) 0x0182, (short) 0x8000, (short) 0x0000,
                    (short) 0x01BF, (short) 0x0000, (short) 0x0011, (short) 0x01C0,
                    (short) 0x0040, (short) 0x0800, (short) 0x01CB, (short) 0x2535,
                    (short) 0x0000, (short) 0x01CE, (short) 0x0000, (short) 0x0000,
                    (short) 0x01FF, (short) 0x0008, (short) 0x0008, (short) 0x03BF,
                    (short) 0x0000, (short) 0x0008
                };
                break;
            default:
                break;
        }
        // add a shapesInfo stream by the shapesInfo

        ChartLocInfo shapeLoc = shapesInfo.getShapeLoc();
        // -1 means no line color was given.
        if (shapesInfo.lineColor != -1) {
            if (type == 0x001E) {
                picData[16] = (short) workbook.getColorIndex(shapesInfo.lineColor);
            } else {
                picData[13] = (short) workbook.getColorIndex(shapesInfo.lineColor);
            }
        }
        // For type 1, shapesInfo.fillColor is ignored.
        if (shapesInfo.fillColor != -1 && type != 0x0001) {
            // The fill color index goes into entry 4, or entry 7 for 0x1E, and the companion entry
            // three places later is set to 0x0010.
            if (type == 0x001E) {
                picData[7] = (short)workbook.getColorIndex(shapesInfo.fillColor);
                picData[13] = (short) 0x0010;
            } else {
                picData[4] = (short) workbook.getColorIndex(shapesInfo.fillColor);
                picData[10] = (short) 0x0010;
            }
        }
        // The float weight is scaled by 4 * 3175, truncated to int and split into two shorts; 0.5
        // gives 6350, low 6350 and high 0.
        if (shapesInfo.lineWeight != 0.0f) {
            if (type == 0x001E) {
                picData[19] = (short) ((int)(shapesInfo.lineWeight * 4 * 3175) & 0xFFFF);
                picData[20] = (short) (((int)(shapesInfo.lineWeight * 4 * 3175) & 0xFFFF0000) >> 16);
            } else {
                picData[16] = (short) ((int)(shapesInfo.lineWeight * 4 * 3175) & 0xFFFF);
                picData[17] = (short) (((int)(shapesInfo.lineWeight * 4 * 3175) & 0xFFFF0000) >> 16);
            }
        }
        // The dash style is stored when given.
        if (shapesInfo.dashStyle != -1) {
            if (type == 0x001E) {
                picData[22] = shapesInfo.dashStyle;
            } else {
                picData[19] = shapesInfo.dashStyle;
            }
        } else {
            // Without a value in shapesInfo.dashStyle, the slot that would hold it is zeroed.
            if (type == 0x001E) {
                picData[25] = 0x0000;
            } else {
                picData[22] = 0x0000;
            }
        }
        // The adjust value is used only for type 0x1E and scaled by 10800; 0.25 gives 2700.
        if (shapesInfo.adjustValue != -1.0 && type == 0x001E) {
            picData[4] = (short)(shapesInfo.adjustValue * 10800.0);
        }
        // The first shape calls workbook.noteDrawing and becomes mainDrawing, and the running
        // header values are reloaded from it. Later shapes grow mainDrawing by a fixed 126 for
        // type 0x1E and 120 otherwise, rather than by the new record's length as addPicture does.
        if (chartCount == 0) {
            workbook.noteDrawing();
            mainDrawing = new MsoDrawing(
                    shapeData, foreShapeData, shapeLoc,
                    new PicPath(picData), 2);
            sheetRecords.add(elementCount++, mainDrawing);
            shapeOffsetY = mainDrawing.head[2];
            shapeOffsetZ = mainDrawing.head[14];

        } else {
            if (type == 0x001E) {
                modifyMsoDrawing(126);
            } else {
                modifyMsoDrawing(120);
            }
            sheetRecords.add(elementCount++, new MsoDrawing(
                shapeDataAfter, foreShapeData, shapeLoc,
                new PicPath(picData), 2));
        }
        // The shape's Obj record has no FtCf or FtPioGrbit parts.
        sheetRecords.add(elementCount++, new Obj(
                             new FtCmo((short) type,
                                       (short) 0x0001, (short) 0x6011),
                             new FtEnd(), null, null));
        chartCount ++;
    }

    /**
     * Appends a chart: a drawing record, an Obj of type 5, and a full chart substream from Bof to
     * Eof, all inserted at elementCount. The substream holds page settings, fonts, the chart
     * frame, one block per series, default texts, axes for non-pie charts, the plot area, the
     * type-specific format group, the legend, a second axis group for the combined types 0x0F,
     * 0x10 and 0x11, the title, and cached category and value cells. Each helper returns the next
     * position, and every addFont call is followed by an extra increment because its Fbi record is
     * inserted earlier in the substream.
     */
    public void addChart(ChartInfo chartInfo,
                         GlobalWorksheet globalWorksheet,
                         String sheetName) throws IOException {

        // One option table is shared by the first and every later chart drawing.
        short[] chartPicData = new short[] {
            (short) 0x007F, (short) 0x0104, (short) 0x0104, (short) 0x00BF,
            (short) 0x0008, (short) 0x0008, (short) 0x0181, (short) 0x004E,
            (short) 0x0800, (short) 0x0183, (short) 0x004D, (short) 0x0800,
            (short) 0x01BF, (short) 0x0010, (short) 0x0011, (short) 0x01C0,
            (short) 0x004D, (short) 0x0800, (short) 0x01FF, (short) 0x0008,
            (short) 0x0008, (short) 0x023F, (short) 0x0000, (short) 0x0002,
            (short) 0x03BF, (short) 0x0000, (short) 0x0008
        };
        int i = 0;
        ChartTypeInfo chartTypeInfo = chartInfo.getChartTypeInfo();
        ChartLocInfo chartLocInfo = chartInfo.getChartLocInfo();
        ChartAreaInfo chartAreaInfo = chartInfo.getChartAreaInfo();
        ChartPaperInfo chartPaperInfo = chartInfo.getPaperInfo();
        int chartTypeCode = 0;
        // The type code stays 0 when no type info is given.
        if (chartTypeInfo != null) {
            chartTypeCode = chartTypeInfo.getChartType();
        }

        // The first chart becomes mainDrawing; the running header values keep their field values,
        // which match chartShapeData.
        if (chartCount == 0) {
            globalWorksheet.noteDrawing();
            mainDrawing = new MsoDrawing(chartShapeData,
                                         foreShapeData,
                                         chartLocInfo,
                                         new PicPath(chartPicData), 1);
            sheetRecords.add(elementCount++, mainDrawing);
        } else {
            sheetRecords.add(elementCount++, new MsoDrawing(backShapeData,
                             foreShapeData, chartLocInfo,
                             new PicPath(chartPicData), 1));
            // Later charts grow mainDrawing by a fixed 120.
            modifyMsoDrawing(120);
        }
        // read recognizes an Obj with FtCmo type 5 as the start of a chart and passes the records
        // that follow to readChartRecords until their Eof.
        sheetRecords.add(elementCount++, new Obj(
                             new FtCmo((short) 0x0005,
                                       (short) 0x0001, (short) 0x6011),
                             new FtEnd(), null, null));

        // This Bof opens the chart substream that the Eof at the end of this method closes.
        sheetRecords.add(elementCount++, new Bof((short) 0x20,
                                                 (short) 0x18AF,
                                                 0x40C9));
        sheetRecords.add(elementCount++, new Header(""));
        sheetRecords.add(elementCount++, new Footer(""));
        sheetRecords.add(elementCount++, new Hcenter());
        sheetRecords.add(elementCount++, new Vcenter());
        sheetRecords.add(elementCount++, new Setup((short) 0,
                             (short) 0x0012, (short) 0x0001, (short) 0x0001,
                             (short) 0x0001, (short) 0x0004, (short) 0x0000,
                             (short) 0x08D8, 0.5000, 0.5000, (short) 0x000F));
        sheetRecords.add(elementCount++, new Unknown((short) 3));
        int fontIndexes[] = new int[2];
        BFont font = new BFont();
        // Fbi records for this chart are inserted starting here. fontRecordIndex equals
        // elementCount at this point, so both advance in step for the two default fonts kept in
        // fontIndexes.
        fontRecordIndex = elementCount;
        for (int j = 0; j < 2; j++) {
            fontIndexes[j] = addFont(font, globalWorksheet);
            elementCount ++;
        }
        sheetRecords.add(elementCount++, new Protect());
        sheetRecords.add(elementCount++, new Units());
        sheetRecords.add(elementCount++, new Chart(chartInfo.x,
                                                   chartInfo.y,
                                                   chartInfo.width,
                                                   chartInfo.height));
        sheetRecords.add(elementCount++, new Begin());
        sheetRecords.add(elementCount++, new Scl((short) 1, (short) 1));
        sheetRecords.add(elementCount++, new PlotGrowth(0x8B4D, 0xD750));

        // The overall chart frame comes from chartAreaInfo; a null area gets the default frame
        // built by addCell.
        elementCount = addCell(elementCount, chartAreaInfo, globalWorksheet);
        // chartTypeInfo is dereferenced from here on, so it has to be present.
        int seriesCount = chartTypeInfo.getSeriesSize();

        //Begin Series
        if (chartTypeCode != 0x000F && chartTypeCode != 0x0010
                && chartTypeCode != 0x0011) {
            for (i = 0; i < seriesCount; i++) {
                SeriesInfo seriesInfo = chartTypeInfo.getSeries(i);
                // A scatter chart with a nonzero style writes a Series whose last field is the
                // series point count; all other cases write 0 there.
                if (chartTypeCode == 0x0007
                        && !(chartTypeInfo.getStyle() == 0)) {
                    sheetRecords.add(elementCount++,
                            new Series ((short)(0x1),
                                    (short)(0x1),
                                    (short)seriesInfo.getNum(),
                                    (short)seriesInfo.getNum(),
                                    (short)(0x01),
                                    (short)seriesInfo.getNum()));
                } else {
                    sheetRecords.add(elementCount++,
                        new Series((short) (chartTypeCode == 0x0007 ? 0x0001 : 0x0003), (short) 0x01,
                               (short) seriesInfo.getNum(), (short) seriesInfo.getNum(),
                               (short) 0x01, (short) 0x0000));
                }
                sheetRecords.add(elementCount++, new Begin());
                // A named series gets a name link of kind 0x02 with its reference; an unnamed one
                // gets kind 0x01 with no reference.
                if (seriesInfo.getName() != null) {
                    sheetRecords.add(elementCount++,
                        new Ai((byte) 0x00, (byte) 0x02, (short) 0x0000,
                               (short) 0x0000, seriesInfo.getName()));
                } else {
                    sheetRecords.add(elementCount++,
                        new Ai((byte) 0x00, (byte) 0x01, (short) 0x0000,
                                (short) 0x0000, null));
                }
                // Series text is written only when the chart has more than one series.
                if (seriesCount > 1) {
                    if (seriesInfo.getText() != null) {
                        sheetRecords.add(elementCount++,
                                 new SeriesText((short) 0x0000,
                                                seriesInfo.getText()));
                    }
                }
                if (seriesInfo.getValueRef() != null) {
                    // Scatter value links: style 0 casts the series to Series2VInfo and leaves the
                    // third link empty; other styles cast to Series3VInfo and link all three value
                    // references.
                    if (chartTypeCode == 0x0007) {
                        if (chartTypeInfo.getStyle() == 0) {
                            sheetRecords.add(elementCount++,
                                new Ai((byte) 0x01, (byte) 0x02,
                                       (short) 0x0000, (short) 0x0000,
                                       ((Series2VInfo) seriesInfo).getValueRef1()));
                            sheetRecords.add(elementCount++,
                                new Ai((byte) 0x02, (byte) 0x02,
                                       (short) 0x0000, (short) 0x0000,
                                       ((Series2VInfo) seriesInfo).getValueRef()));
                            sheetRecords.add(elementCount++,
                                new Ai((byte) 0x03, (byte) 0x01,
                                        (short) 0x0000, (short) 0x0000, null));
                        } else {
                            sheetRecords.add(elementCount++,
                                new Ai((byte) 0x01, (byte) 0x02,
                                       (short) 0x0000, (short) 0x0000,
                                       ((Series3VInfo) seriesInfo).getValueRef1()));
                            sheetRecords.add(elementCount++,
                                new Ai((byte) 0x02, (byte) 0x02,
                                       (short) 0x0000, (short) 0x0000,
                                       ((Series3VInfo) seriesInfo).getValueRef()));
                            sheetRecords.add(elementCount++,
                                new Ai((byte) 0x03, (byte) 0x02,
                                       (short) 0x0000, (short) 0x0000,
                                       ((Series3VInfo) seriesInfo).getValueRef2()));
                        }
                    } else {
                        // Other types link the values, then the category names when present, then
                        // an empty third link.
                        sheetRecords.add(elementCount++,
                            new Ai((byte) 0x01, (byte) 0x02, (short) 0x0000,
                                (short) 0x0000, seriesInfo.getValueRef()));
                        if (chartTypeInfo.getCatNameRef() != null) {
                            sheetRecords.add(elementCount++,
                                new Ai((byte) 0x02, (byte) 0x02, (short) 0x0000,
                                       (short) 0x0000,
                                       chartTypeInfo.getCatNameRef()));
                        } else {
                            sheetRecords.add(elementCount++,
                                new Ai((byte) 0x02, (byte) 0x01, (short) 0x0000,
                                       (short) 0x0000, null));
                        }
                        sheetRecords.add(elementCount++,
                                         new Ai((byte) 0x03,
                                                (byte) 0x01,
                                                (short) 0x0000,
                                                (short) 0x0000,
                                                null));
                    }
                } else {
                    sheetRecords.add(elementCount++,
                        new Ai((byte) 0x01, (byte) 0x01, (short) 0x0000,
                               (short) 0x0000, null));
                    if (chartTypeInfo.getCatNameRef() != null) {
                        sheetRecords.add(elementCount++,
                            new Ai((byte) 0x02, (byte) 0x02, (short) 0x0000,
                                   (short) 0x0000, chartTypeInfo.getCatNameRef()));
                    } else {
                        // A scatter chart without values or category names writes its category
                        // link with kind 0x00.
                        if (chartTypeCode == 0x07 && seriesInfo.getValues() == null) {
                            sheetRecords.add(elementCount++,
                                    new Ai((byte) 0x02, (byte) 0x00,
                                            (short) 0x0000, (short) 0x0000, null));
                        } else {
                        sheetRecords.add(elementCount++,
                            new Ai((byte) 0x02, (byte) 0x01, (short) 0x0000,
                                (short) 0x0000, null));
                        }
                    }
                    sheetRecords.add(elementCount++,
                            new Ai((byte) 0x03, (byte) 0x01, (short) 0x0000,
                                (short) 0x0000, null));
                }
                // Each series pattern produces its own data-format block; without patterns one
                // default block with point index -1 is written.
                SeriesPattern[] descs = seriesInfo.getSeriesPatterns();
                if (descs != null) {
                    for (int k = 0; k < descs.length; k++) {
                        elementCount = addSeriesRecords(elementCount,
                                                        i,
                                                        chartTypeCode,
                                                        descs[k],
                                                        globalWorksheet);
                    }
                } else {
                    sheetRecords.add(elementCount++,
                        new DataFormat1((short) -1, (short)i, (short)i, (short)0x0000));
                    sheetRecords.add(elementCount++, new Begin());
                    if (chartTypeCode == 10) {
                        sheetRecords.add(elementCount++, new Unknown1((short) 0x0001));
                    } else if (chartTypeCode == 11) {
                        sheetRecords.add(elementCount++, new Unknown1((short) 0x0101));
                    } else if (chartTypeCode == 12) {
                        sheetRecords.add(elementCount++, new Unknown1((short) 0x0100));
                    } else {
                        sheetRecords.add(elementCount++, new Unknown1((short) 0x0000));
                    }
                    sheetRecords.add(elementCount++, new End());
                }
                // Every series in this branch goes to chart group 0.
                sheetRecords.add(elementCount++, new SertoCrt((short) 0));
                sheetRecords.add(elementCount++, new End());
            }
        } else {
            // Combined charts: every series text is written, and the series are split across two
            // chart groups by SertoCrt.
            for (i = 0; i < seriesCount; i++) {
                SeriesInfo seriesInfo = chartTypeInfo.getSeries(i);
                sheetRecords.add(elementCount++,
                        new Series((short) 0x0003, (short) 0x0001,
                               (short) seriesInfo.getNum(),
                               (short) (seriesInfo.getNum()),
                               (short) 0x0001, (short) 0x0000));
                sheetRecords.add(elementCount++, new Begin());
                if (seriesInfo.getName() != null) {
                    sheetRecords.add(elementCount++,
                        new Ai((byte) 0x00, (byte) 0x02, (short) 0x0000,
                               (short) 0x0000, seriesInfo.getName()));
                } else {
                    sheetRecords.add(elementCount++,
                        new Ai((byte) 0x00, (byte) 0x01, (short) 0x0000,
                                (short) 0x0000, null));
                }
                if (seriesInfo.getText() != null) {
                    sheetRecords.add(elementCount++,
                                 new SeriesText((short) 0x0000,
                                                seriesInfo.getText()));
                }
                if (seriesInfo.getValues() == null) {
                    sheetRecords.add(elementCount++,
                            new Ai((byte) 0x01, (byte) 0x02, (short) 0x0000,
                                (short) 0x0000, seriesInfo.getValueRef()));
                    if (chartTypeInfo.getCatNameRef() != null) {
                        sheetRecords.add(elementCount++,
                            new Ai((byte) 0x02, (byte) 0x02, (short) 0x0000,
                                   (short) 0x0000, chartTypeInfo.getCatNameRef()));
                    } else {
                        sheetRecords.add(elementCount++,
                            new Ai((byte) 0x02, (byte) 0x01, (short) 0x0000,
                                   (short) 0x0000, null));
                    }
                    sheetRecords.add(elementCount++,
                                 new Ai((byte) 0x03,
                                        (byte) 0x01,
                                        (short) 0x0000,
                                        (short) 0x0000,
                                        null));
                } else {
                    sheetRecords.add(elementCount++,
                        new Ai((byte) 0x01, (byte) 0x01, (short) 0x0000,
                               (short) 0x0000, null));
                    if (chartTypeInfo.getCatNameRef() != null) {
                        sheetRecords.add(elementCount++,
                            new Ai((byte) 0x02, (byte) 0x02, (short) 0x0000,
                                   (short) 0x0000, chartTypeInfo.getCatNameRef()));
                    } else {
                        sheetRecords.add(elementCount++,
                            new Ai((byte) 0x02, (byte) 0x01, (short) 0x0000,
                                (short) 0x0000, null));
                    }
                    sheetRecords.add(elementCount++,
                            new Ai((byte) 0x03, (byte) 0x01, (short) 0x0000,
                                (short) 0x0000, null));
                }
                SeriesPattern[] descs = seriesInfo.getSeriesPatterns();
                if (descs != null) {
                    for (int k = 0; k < descs.length; k++) {
                        elementCount = addSeriesRecords(elementCount,
                                                        i,
                                                        chartTypeCode,
                                                        descs[k],
                                                        globalWorksheet);
                    }
                } else {
                    sheetRecords.add(elementCount++,
                        new DataFormat1((short) -1, (short)i, (short)i, (short) 0x0000));
                    sheetRecords.add(elementCount++, new Begin());
                    sheetRecords.add(elementCount++, new Unknown1((short) 0x0000));
                    sheetRecords.add(elementCount++, new End());
                }

                // The first half of the series, rounded up, goes to group 0 and the rest to group
                // 1. Example: with 5 series, 5 / 2 + 5 % 2 = 3, so series 0 to 2 get 0 and series
                // 3 and 4 get 1.
                sheetRecords.add(elementCount++,
                        new SertoCrt(i < seriesCount / 2 + seriesCount % 2 ? (short) 0 : (short) 1));
                sheetRecords.add(elementCount++, new End());
            }
        }
        //END SERIES
        sheetRecords.add(elementCount++, new ShtProps((short) 0x000A, (short) 0x0000));

        // Two DefaultText blocks, numbered 2 and 3, each using one of the default fonts registered
        // above.
        for (i = 0; i < 2; i++) {
            sheetRecords.add(elementCount++, new DefaultText((short) (0x02 + i)));
            sheetRecords.add(elementCount++, new Text((byte) 0x02, (byte) 0x02,
                                   (short) 0x0001, 0x00000000, 0xFFFFFF5F,
                                   0x0000003F, 0x00000000, 0x00000000, (short) 0x00B1,
                                   (short) 0x004D, (short) 0x2080, (short) 0x0000));
            sheetRecords.add(elementCount++, new Begin());
            sheetRecords.add(elementCount++, new Pos((short) 2, (short) 2, 0,
                                   0, 0, 0));
            sheetRecords.add(elementCount++, new Fontx ((short) fontIndexes[i]));
            sheetRecords.add(elementCount++, new Ai((byte) 0x00, (byte) 0x01,
                                   (short) 0x0000, (short) 0x0000, null));
            sheetRecords.add(elementCount++, new End());
        }
        //pre-x
        if (chartTypeCode != 0x0F && chartTypeCode != 0x10
                && chartTypeCode != 0x11) {
            sheetRecords.add(elementCount++, new AxesUsed((short) 1));
        } else {
            sheetRecords.add(elementCount++, new AxesUsed((short) 2));
        }
        sheetRecords.add(elementCount++,
                         new AxisParent((short) 0, 0x042D,
                                        0x043C, 0x073D, 0x08D7));
        sheetRecords.add(elementCount++, new Begin());
        sheetRecords.add(elementCount++, new Pos((short) 2, (short) 2,
                               0x025B, 0x043C, 0x0AE9, 0x08D7));
        // Axes are skipped only for pie charts; chartPaperInfo is dereferenced inside, so it has
        // to be present for every other type.
        if (chartTypeCode != 0x01) { // not is a pie chart
            // X Axis Record Begin
            sheetRecords.add(elementCount++, new Axis((short) 0));
            sheetRecords.add(elementCount++, new Begin());
            AxisInfo xAxis = chartPaperInfo.getXAxis();
            LineFormatInfo xGrid = chartPaperInfo.getGridX();
            AreaFormatInfo wallArea = chartPaperInfo.getWall();
            if (xAxis != null) {
                // For scatter charts the X axis is a value axis, so its info is cast to YAxisInfo
                // and written as a ValueRange; other types get a category range and Axcext.
                if (chartTypeCode == 7) {
                    sheetRecords.add(elementCount++,
                        new ValueRange(((YAxisInfo) xAxis).min,
                                     ((YAxisInfo) xAxis).max,
                                     ((YAxisInfo) xAxis).majorUnit,
                                     0.0,
                                     ((YAxisInfo) xAxis).crossValue,
                                     ((YAxisInfo) xAxis).autoFlags));  // valuerange
                } else {
                    sheetRecords.add(elementCount++,
                        new CaterRange ((short) 0x0001,
                                   xAxis.labelFrequency,
                                   (short) 0x0001,
                                   (short) 0x0001));
                    sheetRecords.add(elementCount++,
                        new Axcext((short) 0x0000, (short) 0x0000,
                                   (short) 0x0001, (short) 0x0000,
                                   (short) 0x0001, (short) 0x0000,
                                   (short) 0x0000, (short) 0x0000,
                                   (short) 0x00EF));
                }
                FontInfo labelFont = xAxis.getLabelInfo();
                LineFormatInfo xAxisLine = xAxis.getAxisLine();
                if (chartInfo.getXIfmt() != -1) {
                    sheetRecords.add(elementCount++,
                                     new Ifmt((short)chartInfo.getXIfmt()));
                }
                if (labelFont != null) {
                    int colorX = labelFont.getColor();
                    int colorIndexX = globalWorksheet.getColorIndex(colorX);
                    // The tick's label byte is 0 when labels are hidden; shown labels get 1 for
                    // type 0x05 and 3 otherwise.
                    sheetRecords.add(elementCount++,
                        new Tick (xAxis.tickKind,
                              (byte) 0x00,
                              xAxis.labelsShown ? 
                                 (chartTypeCode == 0x05 ?
                                  (byte) 0x01 : (byte) 0x03) : (byte) 0x00, 
                              (byte) 0x1,
                              colorX, 
                              (short) 0x0000, (short) colorIndexX, labelFont.rotation));
                    // addFont inserts its Fbi at fontRecordIndex, which lies before elementCount,
                    // so elementCount is advanced by one to keep pointing past the records already
                    // placed.
                    int styleX = addFont(new BFont(labelFont.height,
                                                   labelFont.flags,
                                                   (short)colorIndexX, 
                                                   labelFont.weight,
                                                   labelFont.script,
                                                   labelFont.underline,
                                                   (byte)0, 
                                                   (byte)0, 
                                                   labelFont.name), 
                                                   globalWorksheet);
                    elementCount ++;
                    // Combined charts get the axis prefix records between the tick and the font
                    // reference, and also when the axis has no label font or no axis info.
                    if (chartTypeCode == 0x0F || chartTypeCode == 0x10
                            || chartTypeCode == 0x11) {
                        elementCount = addAxisPrefixRecords(elementCount);
                    }
                    sheetRecords.add(elementCount++, new Fontx((short) styleX));
                } else {
                    if (chartTypeCode == 0x0F || chartTypeCode == 0x10
                            || chartTypeCode == 0x11) {
                        elementCount = addAxisPrefixRecords(elementCount);
                    }
                }
                if (xAxisLine != null) {
                    sheetRecords.add(elementCount++, new AxisLineFormat((short) 0x0000));
                    sheetRecords.add(elementCount++,
                        new LineFormat(xAxisLine.color,
                               xAxisLine.pattern,
                               xAxisLine.weight,
                               xAxisLine.flags, globalWorksheet));
                }
            } else {
                if (chartTypeCode == 0x0F || chartTypeCode == 0x10
                        || chartTypeCode == 0x11) {
                    elementCount = addAxisPrefixRecords(elementCount);
                }
            }
            // An X gridline format is added when the paper info has one.
            if (xGrid != null) {
                sheetRecords.add(elementCount++, new AxisLineFormat((short) 0x0001));
                sheetRecords.add(elementCount++,
                        new LineFormat(xGrid.color,
                                       xGrid.pattern,
                                       xGrid.weight,
                                       xGrid.flags, globalWorksheet));
            }
            // For 3D charts (chartTypeInfo.is3D), a wall format is added here and a floor format
            // under the Y axis. The floor requires chartPaperInfo to be a ChartPaper3DInfo.
            if (chartTypeInfo.is3D) {
                sheetRecords.add(elementCount++,
                                 new AxisLineFormat((short) 0x0003));
                sheetRecords.add (elementCount++, 
                        new LineFormat((int) 0x0000000,
                                       (short) 0x0000,
                                       (short) 0xFFFF,
                                       (short) 0x08,
                                       (short) 0x004D));

                if (wallArea != null) {
                    elementCount = addAreaFormat(elementCount,
                                                 wallArea,
                                                 globalWorksheet);
                } else {
                    sheetRecords.add(elementCount++ ,
                        new AreaFormat(0x00FFFFFF, 0x00000000, (short) 0x0001,
                                   (short) 0x0001,  globalWorksheet));
                }
            } else {
                // Non-3D combined charts end the X axis with an extra Unknown4 record.
                if (chartTypeCode == 0x0F || chartTypeCode == 0x10
                        || chartTypeCode == 0x11) {
                    byte[] buf = new byte[] {
                        0x53, 0x08, 0x00, 0x00, 0x04, 0x00
                    };
                    sheetRecords.add(elementCount++, new Unknown4(buf));
                }
            }
            // Zero Axis Record End
            sheetRecords.add(elementCount++, new End());

            // Set the Y
            YAxisInfo yAxis = chartPaperInfo.getYAxis();
            LineFormatInfo yGrid = chartPaperInfo.getGridY();
            sheetRecords.add(elementCount++, new Axis((short) 1));
            sheetRecords.add(elementCount++, new Begin());
            // A Y scale unit writes the fixed scale block in place of the ValueRange.
            if (chartInfo.getYScaleUnit() != -1) {
                elementCount = addAxisScaleRecords(elementCount,
                                    chartInfo.getYScaleUnit());
            } else {
                if (yAxis != null) {
                    sheetRecords.add(elementCount++,
                        new ValueRange(yAxis.min,
                                     yAxis.max,
                                     yAxis.majorUnit,
                                     0.0,
                                     yAxis.crossValue,
                                     yAxis.autoFlags));
                } else {
                    // Without Y axis info, a ValueRange with all values 0 and flags 0x001F is
                    // written.
                    sheetRecords.add(elementCount++,
                        new ValueRange(0.0, 0.0, 0.0, 0.0, 0.0, (short) 0x001F));
                }
            }
            if (chartInfo.getYIfmt() != -1) {
                sheetRecords.add(elementCount++,
                                 new Ifmt((short)chartInfo.getYIfmt()));
            }
            if (yAxis != null) {
                FontInfo labelFont = yAxis.getLabelInfo();
                if (labelFont != null) {
                    int colorY = labelFont.getColor();
                    int colorIndexY = globalWorksheet.getColorIndex(colorY);
                    // Shown labels get 3 for radar charts (type 6) and 1 otherwise; hidden labels
                    // get 0.
                    sheetRecords.add(elementCount++,
                        new Tick (yAxis.tickKind, (byte) 0, 
                            yAxis.labelsShown ? 
                            (chartTypeCode == 6) ? 
                            (byte) 3 : (byte) 1 : (byte) 0, (byte) 1,
                            colorY, (short) 0, (short) colorIndexY, labelFont.rotation));
                    int styleX = addFont(new BFont(labelFont.height, labelFont.flags,
                            (short)colorIndexY, labelFont.weight,
                            labelFont.script, labelFont.underline, (byte)0, (byte) 0, labelFont.name),
                            globalWorksheet);
                    elementCount ++;
                    sheetRecords.add(elementCount++, new Fontx((short) styleX));
                }
                LineFormatInfo yAxisLine = yAxis.getAxisLine();
                if (yAxisLine != null) {
                    sheetRecords.add(elementCount++, new AxisLineFormat((short) 0x0000));
                    sheetRecords.add(elementCount++,
                            new LineFormat(yAxisLine.color, yAxisLine.pattern,
                                    yAxisLine.weight, yAxisLine.flags, globalWorksheet));
                }
            }
            if (yGrid != null) {
                sheetRecords.add(elementCount++, new AxisLineFormat((short) 0x0001));
                sheetRecords.add(elementCount++,
                    new LineFormat(yGrid.color, yGrid.pattern, yGrid.weight,
                            yGrid.flags, globalWorksheet));
            }
            if (chartTypeInfo.is3D) {
                sheetRecords.add(elementCount++,
                                 new AxisLineFormat((short) 0x0003));
                sheetRecords.add(elementCount++,
                    new LineFormat(0x00000000, (short) 0x0005,
                                   (short) 0xFFFF, (short) 0x08, (short) 0x004D));

                // A 3D chart's paper info has to be a ChartPaper3DInfo for this floor lookup.
                AreaFormatInfo floor = ((ChartPaper3DInfo)chartPaperInfo).getFloor();

                if (floor != null) {
                    elementCount = addAreaFormat(elementCount,
                                                 floor,
                                                 globalWorksheet);
                } else {
                    sheetRecords.add(elementCount++ ,
                        new AreaFormat(0x00FFFFFF, 0x00000000, (short) 0x0001,
                                   (short) 0x0001,  globalWorksheet));
                }
            }
            sheetRecords.add(elementCount++, new End());
            // 3D charts get a third axis; its label frequency is 1 when no Z axis info is given.
            if (chartTypeInfo.is3D) {
                // Z axis
                AxisInfo z = ((ChartPaper3DInfo)chartPaperInfo).getZAxis();
                LineFormatInfo zGrid = ((ChartPaper3DInfo)chartPaperInfo).getGridZ();
                sheetRecords.add(elementCount++, new Axis((short) 2));
                sheetRecords.add(elementCount++, new Begin());
                sheetRecords.add(elementCount++,
                        new CaterRange((short) 0, z == null ? (short) 1 : (short) z.labelFrequency, (short) 1, (short)0));
                if (chartInfo.getZIfmt() != -1) {
                    sheetRecords.add(elementCount++,
                                     new Ifmt((short)chartInfo.getZIfmt()));
                }
                if (z != null) {
                    FontInfo labelFont = z.getLabelInfo();
                    LineFormatInfo xAxisLine = z.getAxisLine();
                    if (labelFont != null) {
                        int colorX = labelFont.getColor();
                        int colorIndexX = globalWorksheet.getColorIndex(colorX);
                        sheetRecords.add(elementCount++,
                            new Tick (z.tickKind, (byte) 0,
                                z.labelsShown ? (byte) 3 : (byte) 0,
                                (byte) 1, colorX, (short) 0, (short) colorIndexX, labelFont.rotation));
                        int styleX = addFont(new BFont(labelFont.height,
                                labelFont.flags, (short)colorIndexX, labelFont.weight,
                                labelFont.script, labelFont.underline, (byte)0, (byte) 0, labelFont.name),
                                globalWorksheet);
                        elementCount ++;
                        sheetRecords.add(elementCount++, new Fontx((short) styleX));
                    }
                    if (xAxisLine != null) {
                        sheetRecords.add(elementCount++, new AxisLineFormat((short) 0x0000));
                        sheetRecords.add(elementCount++,
                            new LineFormat(xAxisLine.color, xAxisLine.pattern,
                                    xAxisLine.weight, xAxisLine.flags, globalWorksheet));
                    }
                }
                if (zGrid != null) {
                    sheetRecords.add(elementCount++, new AxisLineFormat((short) 0x0001));
                    sheetRecords.add(elementCount++,
                        new LineFormat(zGrid.color, zGrid.pattern, zGrid.weight,
                                zGrid.flags, globalWorksheet));
                }
                sheetRecords.add(elementCount++, new End());
            }
            // X Axis Title Record;
            if (chartInfo.xTitle != null) {
                elementCount = addTextLabel(chartInfo.xTitle, elementCount,
                                            (short) 0x0003, globalWorksheet);
            }
            // Y Axis Title Record;
            if (chartInfo.yTitle != null) {
                elementCount = addTextLabel(chartInfo.yTitle, elementCount,
                                            (short) 0x0002, globalWorksheet);
            }
            // Z Axis Title
            if (chartInfo.zTitle != null) {
                elementCount = addTextLabel(chartInfo.zTitle, elementCount,
                                            (short) 0x0007, globalWorksheet);
            }
        }

        // The plot area and its frame are written only when paper info is given.
        if (chartPaperInfo != null) {
            sheetRecords.add(elementCount++, new PlotArea());
            elementCount = addCell(elementCount,
                                   chartPaperInfo.getPaperArea(),
                                   globalWorksheet);
        }

        // Format the series
        sheetRecords.add(elementCount++, new ChartFormat(chartInfo.formatFlags, (short) 0x0000));
        sheetRecords.add(elementCount++, new Begin());
        switch (chartTypeCode) {
            case 0x0001: // Pie Chart
                sheetRecords.add(elementCount++,
                                 new Pie(((PieInfo)chartTypeInfo).getAnStart(),
                                         ((PieInfo)chartTypeInfo).getPcDonut(),
                                         chartTypeInfo.getStyle()));
                break;
            case 0x0002: // Bar Chart
                sheetRecords.add(elementCount++,
                            new Bar(((BarInfo) chartTypeInfo).getSpbBars(),
                          ((BarInfo) chartTypeInfo).getSpbCats(),
                          chartTypeInfo.getStyle()));
                break;
            case 0x0003:// Column Chart
            case 0x000F: // Bar-Line
                sheetRecords.add(elementCount++,
                        new Bar(((ColumnInfo) chartTypeInfo).getSpbBars(),
                              ((ColumnInfo) chartTypeInfo).getSpbCats(),
                              chartTypeInfo.getStyle()));
                break;
            case 0x0004: // Line Chart
            case 0x0010: // Line-Line
                sheetRecords.add(elementCount++,
                       new Line(chartTypeInfo.getStyle()));
                break;
            case 0x0005: // Area Chart
            case 0x0011: // Area-Line
                sheetRecords.add(elementCount++,
                       new Area(chartTypeInfo.getStyle()));
                break;
            case 0x0006: // Radar Chart
                if (((RadarInfo) chartTypeInfo).isFilled()) {
                    sheetRecords.add(elementCount++,
                      new RadarArea(chartTypeInfo.getStyle()));
                } else {
                    sheetRecords.add(elementCount++,
                      new Radar(chartTypeInfo.getStyle()));
                }
                break;
            case 0x0007: // Scatter Chart
                sheetRecords.add(elementCount++, new Scatter(
                    ((ScatterInfo) chartTypeInfo).getBubbleRatio(),
                    ((ScatterInfo) chartTypeInfo).getBubbleSize(),
                    chartTypeInfo.getStyle()));
                break;
            case 0x0008: // Surface Chart
                sheetRecords.add(elementCount++,
                      new Surface(chartTypeInfo.getStyle()));
                break;
            case 0x0009: // BoPPop Chart
                sheetRecords.add(elementCount++, new BoPPoP(
                    (byte) chartTypeInfo.getStyle(),
                    ((BoPPoPInfo) chartTypeInfo).autoSplit,
                    ((BoPPoPInfo) chartTypeInfo).getSplit(),
                    ((BoPPoPInfo) chartTypeInfo).splitPos,
                    ((BoPPoPInfo) chartTypeInfo).splitPercent,
                    ((BoPPoPInfo) chartTypeInfo).secondPieSize,
                    ((BoPPoPInfo) chartTypeInfo).gap,
                    ((BoPPoPInfo) chartTypeInfo).splitValue,
                    ((BoPPoPInfo) chartTypeInfo).flags));
                break;
            case 0x000A: // Cylinder Chart
                sheetRecords.add(elementCount++,
                    new Bar(((CylinderInfo) chartTypeInfo).getSpbBars(),
                          ((CylinderInfo) chartTypeInfo).getSpbCats(),
                          chartTypeInfo.getStyle()));
                break;
            case 0x000B: // Cone Chart
                sheetRecords.add(elementCount++,
                    new Bar(((ConeInfo) chartTypeInfo).getSpbBars(),
                          ((ConeInfo) chartTypeInfo).getSpbCats(),
                          chartTypeInfo.getStyle()));
                break;
            case 0x000C: // Pyramid Chart
                sheetRecords.add(elementCount++,
                    new Bar(((PyramidInfo) chartTypeInfo).getSpbBars(),
                          ((PyramidInfo) chartTypeInfo).getSpbCats(),
                          chartTypeInfo.getStyle()));
                break;
            case 0x000D: // HighLowLine Chart
            case 0x000E: // Stock Chart
                sheetRecords.add(elementCount++, new Line((short) 0));
                break;
        }
        // Scatter charts never get a Chart3D, even when chartTypeInfo.is3D is set.
        if (chartTypeInfo.is3D && chartTypeCode != 0x07) {
            // getInfo3D has to return non-null for every 3D chart that reaches this point.
            Info3D info3D = chartTypeInfo.getInfo3D();
            sheetRecords.add(elementCount++,
                     new Chart3D(info3D.rotation, info3D.elevation, info3D.perspective,
                                 info3D.height, info3D.depth, info3D.gap, info3D.flags));
        }
        // The legend block is optional.
        LegendInfo legendInfo = chartInfo.getLegendInfo();
        if (legendInfo != null) {
            sheetRecords.add(elementCount++,
                            new Legend(legendInfo.x,
                                       legendInfo.y,
                                       legendInfo.width,
                                       legendInfo.height,
                                       legendInfo.dock,
                                       legendInfo.flags));
            sheetRecords.add(elementCount++, new Begin());
            // A dock value of 0x7 writes the legend position together with its size; any other
            // dock writes only the position.
            if (legendInfo.dock != 0x7) {
                sheetRecords.add(elementCount++,
                            new Pos((short) 0x05, (short) 0x02,
                                     legendInfo.x, legendInfo.y, 0, 0));
            } else {
                sheetRecords.add(elementCount++,
                            new Pos((short) 0x05, (short) 0x01,
                                     legendInfo.x, legendInfo.y,
                                     legendInfo.width, legendInfo.height));
            }
            FontInfo fontInfo = legendInfo.getFontInfo();
            // Set the font style for the legend
            if (fontInfo != null) {
                // The legend font is registered and elementCount advanced for the Fbi that addFont
                // inserted earlier in the substream.
                int color = fontInfo.getColor();
                short colorIndex = (short) globalWorksheet.getColorIndex(color);
                int styleX = addFont(new BFont(fontInfo.height,
                                   fontInfo.flags, colorIndex, fontInfo.weight,
                                   fontInfo.script, fontInfo.underline, (byte) 0,
                                   (byte) 0, fontInfo.name), globalWorksheet);
                elementCount ++;
                sheetRecords.add(elementCount++,
                                     new Text(fontInfo.hAlign, fontInfo.vAlign, (short) 1,
                                        color, 0xFFFFFFCA, 0xFFFFFF9F,
                                        0x00000000, 0x00000000, (short) 0x00B0,
                                        colorIndex, (short) 0, fontInfo.rotation));
                sheetRecords.add(elementCount++, new Begin());
                sheetRecords.add(elementCount++, new Pos((short) 2, (short) 2, 0,
                                       0, 0, 0));
                sheetRecords.add(elementCount++, new Fontx ((short) styleX));
            } else {
                sheetRecords.add(elementCount++,
                                     new Text((byte) 0x02, (byte) 0x02,
                                        (short) 0x0001, 0x00000000, 0xFFFFFFCA,
                                        0xFFFFFF9F, 0x00000000, 0x00000000,
                                        (short) 0x00B1, (short) 0x004D,
                                            (short) 0x0000, (short) 0x0000));
                sheetRecords.add(elementCount++, new Begin());
                sheetRecords.add(elementCount++,
                                 new Pos((short) 0x02, (short) 0x02, 0, 0, 0, 0));
            }
            sheetRecords.add(elementCount++,
                         new Ai((byte) 0x00, (byte) 0x01, (short) 0x0000,
                                     (short) 0x0000, null));
            sheetRecords.add(elementCount++, new End());
            // A legend area frame is added when the legend has one.
            if (legendInfo.getLegendArea() != null) {
                elementCount = addCell(elementCount, legendInfo.getLegendArea(),
                                       globalWorksheet);
            }
            sheetRecords.add(elementCount++, new End());
        }

        // High-low charts (0x0D) add a chart line with its line format.
        if (chartTypeCode == 0x000D) {
            sheetRecords.add(elementCount++, new ChartLine((chartTypeInfo.getStyle())));
            sheetRecords.add(elementCount++, new LineFormat(0x00000000, (short) 0x0000,
                                                       (short) 0xFFFF, (short) 0,
                                                       (short) 0x004F));
         }
         // Stock charts (0x0E) add two drop-bar blocks whose area colors are swapped, then a chart
         // line.
         if (chartTypeCode == 0x000E) {
             sheetRecords.add(elementCount++, new DropBar());
             sheetRecords.add(elementCount++, new Begin());
             sheetRecords.add(elementCount++, new LineFormat(0x00000000, (short) 0x0000,
                                                        (short) 0xFFFF, (short)1,
                                                        (short) 0x004F));
             sheetRecords.add(elementCount++, new AreaFormat(0x00FFFFFF, 0x00000000,
                                                        (short) 0x0001, (short) 0x0001,
                                                        (short) 0x0009, (short) 0x0008));
             sheetRecords.add(elementCount++, new End());
             sheetRecords.add(elementCount++, new DropBar());
             sheetRecords.add(elementCount++, new Begin());
             sheetRecords.add(elementCount++, new LineFormat(0x00000000, (short) 0x0000,
                                                       (short) 0xFFFF, (short)1,
                                                       (short) 0x004F));
             sheetRecords.add(elementCount++, new AreaFormat(0x00000000, 0x00FFFFFF,
                                                       (short) 0x0001, (short) 0x0001,
                                                       (short) 0x0008, (short) 0x0009));
             sheetRecords.add(elementCount++, new End());
             sheetRecords.add(elementCount++, new ChartLine((chartTypeInfo.getStyle())));
             sheetRecords.add(elementCount++, new LineFormat(0x00000000, (short) 0x0000,
                                                       (short) 0xFFFF, (short)0,
                                                       (short) 0x004F));
          }
        // The group's default data format uses point -3 and series 0.
        sheetRecords.add(elementCount++, new DataFormat1((short)0x0000, (short)0, (short) -3, (short)0x0000));
        sheetRecords.add(elementCount++, new Begin());
        if (chartTypeCode == 10) {
            sheetRecords.add(elementCount++, new Unknown1((short) 0x0001));
        } else if (chartTypeCode == 11) {
            sheetRecords.add(elementCount++, new Unknown1((short) 0x0101));
        } else if (chartTypeCode == 12) {
             sheetRecords.add(elementCount++, new Unknown1((short) 0x0100));
        } else {
             sheetRecords.add(elementCount++, new Unknown1((short) 0x0000));
        }
        // A scatter chart with style 0 and no line gets line pattern 5; every other case uses
        // pattern 0.
        if (chartTypeCode == 0x0007 && chartTypeInfo.getStyle() == 0
                && !((ScatterInfo)chartTypeInfo).hasLine()) {
            sheetRecords.add(elementCount++, new LineFormat(0x00000000, (short) 0x0005,
                                                       (short) 0xFFFF, (short)8,
                                                       (short) 0x004D));
        } else {
            sheetRecords.add(elementCount++, new LineFormat(0x00000000, (short) 0x0000,
                                                       (short) 0xFFFF, (short)0x09,
                                                       (short) 0x004D));
        }
        sheetRecords.add(elementCount++, new AreaFormat(0x00FFFFFF, 0x00000000,
                                                   (short) 0x0001, (short) 0x0001,
                                                   (short) 0x004E, (short) 0x004D));
        if (chartTypeCode == 0x01) {
            sheetRecords.add(elementCount++,
                new PieFormat(((PieInfo)chartTypeInfo).getExplodedPercent()));
        } else {
            sheetRecords.add(elementCount++, new PieFormat((short)0));
        }
        // Series format flags: shadow when the type info asks for it; for scatter charts, bubble
        // 3D when the chart is 3D with a nonzero style, otherwise smoothed line when the style is
        // 0 and smoothing is set.
        SerFormat serFormat = new SerFormat();
        if (chartTypeInfo.hasShadow()) {
            serFormat.setShadow(true);
        }
        if (chartTypeCode == 0x07) {
            if (chartTypeInfo.is3D && chartTypeInfo.getStyle() != 0) {
                serFormat.setBubble3D(true);
            } else if (chartTypeInfo.getStyle() == 0 
                && ((ScatterInfo) chartTypeInfo).isSmoothLine()) {
                serFormat.setSmoothedLine(true);
            }
        }
        sheetRecords.add(elementCount++, serFormat);
        // The marker style comes from the type info for line, line-line, high-low and bar-line
        // charts; other types use style 2.
        if (chartTypeCode == 0x0004 || chartTypeCode == 0x0010) {
            sheetRecords.add(elementCount++,
                new MarkerFormat(0x00000000, 0x0000,
                              ((LineInfo)chartTypeInfo).getMarkStyle(), (short) 0x0001,
                                        (short) 0x004D, (short) 0x004D, 0x3c));
        } else if (chartTypeCode == 0x000D) {
            sheetRecords.add(elementCount++,
                new MarkerFormat(0x00000000, 0x0000,
                            ((StockInfo)chartTypeInfo).getMarkStyle(), (short) 0x0001,
                                     (short) 0x004D, (short) 0x004D, 0x3c));
        } else if (chartTypeCode == 0x000F) {
            sheetRecords.add(elementCount++,
                new MarkerFormat(0x00000000, 0x0000,
                           ((Bar_LineInfo)chartTypeInfo).getMarkStyle(), (short) 0x0001,
                                     (short) 0x004D, (short) 0x004D, 0x3c));
        } else {
            sheetRecords.add(elementCount++,
                new MarkerFormat(0x00000000, 0x0000,
                             (short) 0x0002, (short) 0x0001,
                                     (short) 0x004D, (short) 0x004D, 0x3c));
        }
        if (chartTypeInfo != null) {
            sheetRecords.add(elementCount++,
                             new AttachedLabel(chartTypeInfo.getDataLabel()));
        }
        // These End records close the default data format, the chart group and the axis parent
        // opened above; combined charts place an Unknown4 before the last one.
        sheetRecords.add(elementCount++, new End ());

        sheetRecords.add(elementCount++, new End ());
        if (chartTypeCode == 0x000F || chartTypeCode == 0x0010
                || chartTypeCode == 0x0011) {
            byte[] buf = new byte[] {
                0x53, 0x08, 0x00, 0x00, 0x00, 0x00
            };
            sheetRecords.add(elementCount++, new Unknown4(buf));   
        }
        sheetRecords.add(elementCount++, new End());
        // Second axis group for combined charts: a fixed category axis, a value axis from the Y2
        // info, optional titles, and a second ChartFormat holding a Line or Bar record.
        if (chartTypeCode == 0x000F || chartTypeCode == 0x0010
                || chartTypeCode == 0x0011) {
            sheetRecords.add(elementCount++, new AxisParent((short) 0x0001,
                    0x02D4, 0x0631, 0x062A, 0x0487));
            sheetRecords.add(elementCount++, new Begin());
            sheetRecords.add(elementCount++,
                             new Pos((short) 2, (short) 2, 0, 0, 0, 0));
            sheetRecords.add(elementCount++, new Axis((short) 0x0000));

            sheetRecords.add(elementCount++, new Begin ());
            sheetRecords.add(elementCount++,
                new CaterRange((short) 0x0001, (short) 0x0001,
                               (short) 0x0001, (short) 0x0003));
            sheetRecords.add(elementCount++,
                new Axcext((short) 0x0000, (short) 0x0000,
                           (short) 0x0001, (short) 0x0000,
                           (short) 0x0001, (short) 0x0000,
                           (short) 0x0000, (short) 0x0000,
                           (short) 0x006F));
            byte[] buf = new byte[] {
                0x52, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x01, 0x00, 0x00, 0x00
            };
            // The same byte array serves both Unknown3 records, with entries 4 and 8 changed in
            // place between the two constructions.
            sheetRecords.add(elementCount++, new Unknown3(buf));
            buf[4] = 0x04;
            buf[8] = 0x00;
            sheetRecords.add(elementCount++, new Unknown3(buf));

            buf = new byte[] {
                0x56, 0x08, 0x00, 0x00, 0x64, 0x00, 0x02,
                0x00, 0x78, (byte)0xBF
            };
            sheetRecords.add(elementCount++, new Unknown5(buf));
            sheetRecords.add(elementCount++,
                 new AxisLineFormat((short) 0x0000));
            sheetRecords.add(elementCount++,
                 new LineFormat(0x00000000, (short) 0x0005,
                                   (short) 0xFFFF, (short)8,
                                   (short) 0x004D));
            buf = new byte[] {
                0x53, 0x08, 0x00, 0x00, 0x04, 0x00
            };
            sheetRecords.add(elementCount++, new Unknown4(buf));
            sheetRecords.add(elementCount++, new End());

            // pre-y2
            YAxisInfo y2Axis = ((ChartPaper2DInfo)chartPaperInfo).getY2Axis();
            sheetRecords.add(elementCount++, new Axis((short) 0x0001));
            sheetRecords.add(elementCount++, new Begin());
            if (y2Axis != null) {
                sheetRecords.add(elementCount++,
                        new ValueRange(y2Axis.min,
                                y2Axis.max,
                                y2Axis.majorUnit, 0.0, 0.0, y2Axis.autoFlags));
            } else {
                sheetRecords.add(elementCount++,
                        new ValueRange(0.0, 0.0, 0.0, 0.0,0.0,(short)0x001F));
            }
            // Here the scale block is added after the ValueRange, whereas the primary Y axis
            // writes it in place of the ValueRange.
            if (chartInfo.getY2ScaleUnit() != -1) {
                elementCount = addAxisScaleRecords(elementCount,
                                    chartInfo.getY2ScaleUnit());
            }
            if (chartInfo.getY2Ifmt() != -1) {
                sheetRecords.add(elementCount++,
                                 new Ifmt((short)chartInfo.getY2Ifmt()));
            }
            if (y2Axis != null) {
                FontInfo labelFont = y2Axis.getLabelInfo();
                if (labelFont != null) {
                    int colorY2 = labelFont.getColor();
                    int colorIndexY2 = globalWorksheet.getColorIndex(colorY2);
                    sheetRecords.add(elementCount++,
                         new Tick(y2Axis.tickKind, (byte) 0,
                         y2Axis.labelsShown ? (byte) 3 : (byte) 0, (byte)1,
                         colorY2, (short) 0, (short) colorIndexY2, labelFont.rotation));
                    int styleY2 = addFont(new BFont(labelFont.height, labelFont.flags, (short)colorIndexY2, 
                        labelFont.weight, labelFont.script, labelFont.underline, (byte)0, 
                        (byte) 0, labelFont.name), globalWorksheet);
                    elementCount ++;
                    sheetRecords.add(elementCount++, new Fontx ((short) styleY2));
                }
                LineFormatInfo y2AxisLine = y2Axis.getAxisLine();
                if (y2AxisLine != null) {
                    sheetRecords.add(elementCount++, new AxisLineFormat((short) 0x0000));
                    sheetRecords.add(elementCount++,
                        new LineFormat(y2AxisLine.color,
                                y2AxisLine.pattern,
                                y2AxisLine.weight,
                                y2AxisLine.flags, globalWorksheet));
                }
            }
            sheetRecords.add(elementCount++, new End());

            // Second-group titles come from the combined type's own info: Bar_LineInfo for 0x0F,
            // Line_LineInfo for 0x10, and Bar_AreaInfo for 0x11.
            if (chartTypeCode == 0x000F) { // Bar-Line
                if (((Bar_LineInfo) chartTypeInfo).xTitle2 != null) {
                    elementCount = addTextLabel(((Bar_LineInfo) chartTypeInfo).xTitle2,
                          elementCount, (short) 0x0003, globalWorksheet);
                }
                if (((Bar_LineInfo) chartTypeInfo).yTitle2 != null) {
                    elementCount = addTextLabel(((Bar_LineInfo) chartTypeInfo).yTitle2,
                          elementCount, (short) 0x0002, globalWorksheet);
                }
            } else if (chartTypeCode == 0x0010) { // Line-Line
                 if (((Line_LineInfo) chartTypeInfo).xTitle2 != null) {
                     elementCount = addTextLabel(((Line_LineInfo) chartTypeInfo).xTitle2,
                           elementCount, (short) 0x0003, globalWorksheet);
                 }
                 if (((Line_LineInfo) chartTypeInfo).yTitle2 != null) {
                     elementCount = addTextLabel(((Line_LineInfo) chartTypeInfo).yTitle2,
                           elementCount, (short) 0x0002, globalWorksheet);
                }
            } else { // Area-line
               if (((Bar_AreaInfo) chartTypeInfo).xTitle2 != null) {
                   elementCount = addTextLabel(((Bar_AreaInfo) chartTypeInfo).xTitle2,
                         elementCount, (short) 0x0003, globalWorksheet);
               }
               if (((Bar_AreaInfo) chartTypeInfo).yTitle2 != null) {
                   elementCount = addTextLabel(((Bar_AreaInfo) chartTypeInfo).yTitle2,
                         elementCount, (short) 0x0002, globalWorksheet);
               }
            }
            // The second ChartFormat belongs to chart group 1.
            sheetRecords.add(elementCount++, new ChartFormat((short) 0x0000, (short) 0x0001));
            sheetRecords.add(elementCount++, new Begin());
            if (chartTypeCode == 0x000F) { // Bar-Line
                sheetRecords.add(elementCount++,
                            new Line(((Bar_LineInfo) chartTypeInfo).getLineStyle()));
            } else if (chartTypeCode == 0x0010) { // Line-Line
                sheetRecords.add(elementCount++,
                            new Line(((Line_LineInfo) chartTypeInfo).getLineStyle()));
            } else { // Area-Line
                 // Area-line charts draw the second group as bars: a bar style of 0 uses 0,
                 // anything else uses -100, with 150 as the second value.
                 sheetRecords.add(elementCount++,
                                new Bar((short)(((Bar_AreaInfo) chartTypeInfo).getBarStyle() == 0 ? 0 : -100),
                               (short) 150,
                               ((Bar_AreaInfo) chartTypeInfo).getBarStyle()));
            }
            sheetRecords.add(elementCount++,
                new DataFormat1((short)0x00, (short)0, (short) -3, (short)0));
            sheetRecords.add(elementCount++, new Begin());
            sheetRecords.add(elementCount++, new Unknown1((short) 0x0000));
            sheetRecords.add(elementCount++,
                new LineFormat(0x00000000, (short) 0x0000,
                           (short) 0x0002, (short)9,
                                     (short) 0x004D));
            sheetRecords.add(elementCount++,
                new AreaFormat(0x00FFFFFF, 0x00000000,
                       (short) 0x0001, (short) 0x0001,
                             (short) 0x004E, (short) 0x004D));
            sheetRecords.add(elementCount++, new PieFormat((short) 0));
            // Only bar-line and line-line charts add a marker format to the second group.
            if (chartTypeCode == 0x000F) { // Bar-Line
                sheetRecords.add(elementCount++,
                    new MarkerFormat(0x00000000, 0x0000,
                                  ((Bar_LineInfo) chartTypeInfo).getMarkStyle(), (short) 0x0001,
                                        (short) 0x004D, (short) 0x004D, 0x3c));
            } else if (chartTypeCode == 0x0010) { // Line-Line
                sheetRecords.add(elementCount++,
                     new MarkerFormat(0x00000000, 0x0000,
                              ((Line_LineInfo) chartTypeInfo).getMarkStyle2(), (short) 0x0001,
                                        (short) 0x004D, (short) 0x004D, 0x3c));
            }
            sheetRecords.add(elementCount++,
                             new AttachedLabel(chartTypeInfo.getDataLabel()));
            sheetRecords.add(elementCount++, new End());
            sheetRecords.add(elementCount++, new End());
            buf = new byte[] {
                0x53, 0x08, 0x00, 0x00, 0x00, 0x00
            };
            sheetRecords.add(elementCount++, new Unknown4(buf));
            sheetRecords.add(elementCount++, new End());
        }
        // Without a chart title, a placeholder Text block with fixed position values and no text
        // is written.
        ChartLabelInfo chartTitle = chartInfo.getChartTitle();
        if (chartTitle != null) {
            elementCount = addTextLabel(chartTitle, elementCount,
                                        (short) 0x0001, globalWorksheet);
        } else {
            sheetRecords.add(elementCount++, new Text((byte) 0x02, (byte) 0x02, (short) 0x0001, 0x00000000,
                           0x000006AB, 0x00000054, 0x0000024A, 0x00000112,
                           (short) 0x00B1, (short) 0x004D, (short) 0x1310,
                           (short) 0x0000));
            sheetRecords.add(elementCount++, new Begin());
            sheetRecords.add(elementCount++, new Pos((short) 0x02, (short) 0x02, 0, 0, 0x4400, 0x1A00));
            sheetRecords.add(elementCount++,
                         new Ai((byte) 0x00, (byte) 0x01, (short) 0x0000,
                               (short) 0x0000, null));
            sheetRecords.add(elementCount++, new ObjectLink((short)0x0001, (short)0x0000, (short)0x0000));
            sheetRecords.add(elementCount++, new End());
        }
        if (chartTypeCode == 0x000F || chartTypeCode == 0x0010
            || chartTypeCode == 0x0011) {
            byte[] buf = new byte[] {
                0x53, 0x08, 0x00, 0x00, 0x04, 0x00
            };
            sheetRecords.add(elementCount++, new Unknown4(buf));
        }

        // Closes the Begin that follows the Chart record.
        sheetRecords.add(elementCount++, new End());
        sheetRecords.add(elementCount++,
                         new Dimensions(0, 3, (short) 0, (short) 0));
        // SiIndex 2 is followed by cached category labels: for each series and each of its getNum
        // points, a BLabel in row j and column i. It is skipped for scatter charts or when no
        // category names exist, and getCatName must hold at least getNum entries.
        sheetRecords.add(elementCount++, new SiIndex((short) 2));
        if (chartTypeInfo.categoryNames != null && chartTypeCode != 7) {
            for (i = 0; i < seriesCount; i++) {
                SeriesInfo seriesInfo = chartTypeInfo.getSeries(i);
                for (int j = 0; j < seriesInfo.getNum(); j ++) {
                    // sheetName here is the method argument, not the field of the same name.
                    sheetRecords.add(elementCount++,
                        new BLabel(j, i, 0x00,
                                   chartTypeInfo.getCatName()[j],
                                   sheetName));
                }
            }
        }

        // Scatter charts cache their value columns in separate groups: values right after SiIndex
        // 2, values1 after SiIndex 1, and, for three-value series, values2 after SiIndex 3. Each
        // value is a BNumber in row j and column i.
        if (chartTypeCode == 7) {
            if (chartTypeInfo.getStyle() == 0) {
                for (i = 0; i < seriesCount; i++) {
                    double[] values = ((Series2VInfo) chartTypeInfo.getSeries(i)).getValues();
                    if (values != null) {
                        for (int j = 0; j  < values.length; j++) {
                            sheetRecords.add(elementCount++,
                                    new BNumber (j, i, 0x00, values[j]));
                        }
                    }
                }
                sheetRecords.add(elementCount++, new SiIndex((short) 1));
                for (i = 0; i < seriesCount; i++) {
                    double[] values = ((Series2VInfo) chartTypeInfo.getSeries(i)).getValues1();
                    if (values != null) {
                        for (int j = 0; j  < values.length; j++) {
                            sheetRecords.add(elementCount++,
                                    new BNumber (j, i, 0x00, values[j]));
                        }
                    }
                }
                sheetRecords.add(elementCount++, new SiIndex((short) 3));
            } else {
                for (i = 0; i < seriesCount; i++) {
                    double[] values = ((Series3VInfo) chartTypeInfo.getSeries(i)).getValues();
                    if (values != null) {
                        for (int j = 0; j  < values.length; j++) {
                            sheetRecords.add(elementCount++,
                                    new BNumber (j, i, 0x00, values[j]));
                        }
                    }
                }
                sheetRecords.add(elementCount++, new SiIndex((short) 1));
                for (i = 0; i < seriesCount; i++) {
                    double[] values = ((Series3VInfo) chartTypeInfo.getSeries(i)).getValues1();
                    if (values != null) {
                        for (int j = 0; j < values.length; j++) {
                            sheetRecords.add(elementCount++,
                                    new BNumber (j, i, 0x00, values[j]));
                        }
                    }
                }
                sheetRecords.add(elementCount++, new SiIndex((short) 3));
                for (i = 0; i < seriesCount; i++) {
                    double[] values = ((Series3VInfo) chartTypeInfo.getSeries(i)).getValues2();
                    if (values != null) {
                        for (int j = 0; j < values.length; j++) {
                            sheetRecords.add(elementCount++,
                                    new BNumber (j, i, 0x00, values[j]));
                        }
                    }
                }
            }
        } else {
            // Other charts cache their values after SiIndex 1, reading getNum points per series,
            // so values needs at least that many entries.
            sheetRecords.add(elementCount++, new SiIndex((short) 1));
            for (i = 0; i < seriesCount; i++) {
                SeriesInfo seriesInfo = chartTypeInfo.getSeries(i);
                double[] values = seriesInfo.getValues();
                if (values != null) {
                    for (int j = 0; j  < seriesInfo.getNum(); j++) {
                        sheetRecords.add(elementCount++,
                                new BNumber (j, i, 0x00, values[j]));
                    }
                }
            }
            sheetRecords.add(elementCount++, new SiIndex((short) 3));
        }
        // Eof closes the chart substream.
        sheetRecords.add(elementCount++, new Eof());
        chartCount++;
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    /**
     * Inserts a text block at position i: its font, Text, Begin, Pos, Fontx, an empty link, the
     * text itself, an optional frame, and an ObjectLink carrying mode. Returns the position after
     * the block. The callers in addChart pass mode 1 for the chart title, 2 for Y, 3 for X and 7
     * for Z titles.
     */
    int addTextLabel(ChartLabelInfo labelInfo, int i,
                     short mode, GlobalWorksheet workbook) throws IOException {
        FontInfo fontInfo = labelInfo.getFontInfo();
        int color = 0;
        // The label's default color is 0; its workbook color index is used when no font info is
        // given.
        short colorIndex = (short) workbook.getColorIndex(color);
        int styleX;
        if (fontInfo == null) {
            styleX = addFont(new BFont((short) 0x0190, (short) 0x0000,
                       colorIndex, (short) 0x0190, (short) 0x0000,
                       (byte) 0x00, (byte) 0x00, (byte)0x00, "Arial"), workbook);
            // addFont inserted an Fbi at fontRecordIndex, which lies before i, so i moves up one
            // to stay past the records already placed.
            i ++;
            sheetRecords.add(i++, new Text((byte) 0x02, (byte) 0x02, (short) 0x0001,
                           color, labelInfo.x,
                           labelInfo.y,
                           labelInfo.width,
                           labelInfo.height,
                           (short) 0x0080, colorIndex, (short) 0, (short) 0));
        } else {
            int color1 = fontInfo.getColor();
            short colorIndex1 = (short) workbook.getColorIndex(color1);
            styleX = addFont(new BFont(fontInfo.height, fontInfo.flags, colorIndex1, fontInfo.weight, fontInfo.script,
                               fontInfo.underline, (byte)0, (byte)0, fontInfo.name), workbook);
            i ++;
            sheetRecords.add(i++, new Text(fontInfo.hAlign, fontInfo.vAlign, (short) 1, color1,
                           labelInfo.x, labelInfo.y, labelInfo.width, labelInfo.height,
                           (short) 0x0080, colorIndex1, (short) 0, fontInfo.rotation));
        }
        sheetRecords.add(i++, new Begin());
        sheetRecords.add(i++, new Pos((short) 2, (short) 2, 0, 0, 0, 0));
        sheetRecords.add(i++, new Fontx ((short) styleX));
        sheetRecords.add(i++, new Ai((byte) 0x00, (byte) 0x01, (short) 0x0000,
                               (short) 0x0000, null));
        // The label text is carried by a SeriesText record inside the block.
        sheetRecords.add(i++, new SeriesText((short) 0x0000, labelInfo.text));
        if (labelInfo.getLabelAreaInfo() != null) {
            i = addCell(i, labelInfo.getLabelAreaInfo(), workbook);
        }
        sheetRecords.add(i++, new ObjectLink((short)mode, (short)0x0000, (short)0x0000));

        sheetRecords.add(i++, new End());
        lastModified = System.currentTimeMillis();
        modified = true;
        return i;
    }

    /**
     * Inserts a Frame block at position i and returns the next position. With area info, its
     * border format and area format must both be non-null, since both are dereferenced; without
     * it, a default frame with fixed line and area formats is written.
     */
    int addCell(int i, ChartAreaInfo areaInfo, GlobalWorksheet workbook) {
        if (areaInfo != null) {
            sheetRecords.add(i++, new Frame(areaInfo.getBorder(), (short) 0x0003));
            sheetRecords.add(i++, new Begin());
            LineFormatInfo lineFormatInfo = areaInfo.getBorderFormat();
            AreaFormatInfo areaFormatInfo = areaInfo.getAreaFormat();
            sheetRecords.add(i++,
                 new LineFormat(lineFormatInfo.color,
                        lineFormatInfo.pattern,
                        lineFormatInfo.weight,
                        lineFormatInfo.flags,
                        workbook));
            i = addAreaFormat(i, areaFormatInfo, workbook);
        } else {
            sheetRecords.add(i++, new Frame((short) 0x0000, (short) 0x0003));
            sheetRecords.add(i++, new Begin());
            sheetRecords.add(i++,
                         new LineFormat(0x00000000, (short) 0x0005,
                                   (short) 0xFFFF, (short)0x08,
                                   (short) 0x004D));
            sheetRecords.add(i++ ,
                         new AreaFormat(0x00FFFFFF, 0x00000000, (short) 0x0001,
                                   (short) 0x0001, (short) 0x0009,(short) 0x0008));
         }
        sheetRecords.add(i++, new End());
        lastModified = System.currentTimeMillis();
        modified = true;
        return i;
    }

    /**
     * Inserts the area format records for one fill kind at position i and returns the next
     * position. Kind 0 writes one AreaFormat; kind 1 (gradient), 3 (pattern) and 2 (texture) write
     * an AreaFormat plus a 29-int description record. Other kinds add nothing and return i
     * unchanged.
     */
    int addAreaFormat(int i, AreaFormatInfo areaFormatInfo,
                      GlobalWorksheet workbook) {
        if (areaFormatInfo.fillKind == 0) {
            sheetRecords.add(i++ ,
                 new AreaFormat(areaFormatInfo.foreground,
                        areaFormatInfo.background,
                        areaFormatInfo.patternIndex,
                        areaFormatInfo.flags, 
                        workbook));
        } else if (areaFormatInfo.fillKind == 1) {
            // All three description kinds set entries 2, 4 and 5 to the same fixed values; each
            // kind then fills its own entries.
            int[] desc = new int[29];
            desc[2] = 0x10000;
            desc[4] = 0x10000;
            desc[5] = 0x100000F4;
            desc[10] = 0x01;
            GradientInfo gradientInfo = areaFormatInfo.getGradientInfo();
            // The shading style picks entry 0 and, for styles 1 to 3 and 5, a few extra entries;
            // styles outside 0 to 5 leave entry 0 at 0.
            switch (gradientInfo.getShadingStyle()) {
                case 0 :
                    desc[0] = 0x07;
                    break;
                case 1 :
                    desc[0] = 0x07;
                    desc[11] = 0xFFA60000;
                    break;
                case 2 :
                    desc[0] = 0x07;
                    desc[11] = 0xFF790000;
                    break;
                case 3 :
                    desc[0] = 0x07;
                    desc[11] = 0xFFD30000;
                    break;
                case 4 :
                    desc[0] = 0x05;
                    break;
                case 5 :
                    desc[0] = 0x06;
                    desc[13] = 0x08000;
                    desc[14] = 0x08000;
                    desc[15] = 0x08000;
                    desc[16] = 0x08000;
                    break;
            }
            desc[12] = gradientInfo.getVariant();
            // Two-color gradients store each color index plus 0x08000000 in entries 1 and 3; a
            // foreground index of 8, for example, gives 0x08000008.
            if (gradientInfo.getType() == 1) {
                AreaFormat colorGradient =
                    new AreaFormat(gradientInfo.color1,
                       gradientInfo.color2,
                       areaFormatInfo.patternIndex,
                           areaFormatInfo.flags, workbook);
                sheetRecords.add(i++, colorGradient);
                desc[1] = 0x08000000 + colorGradient.getIcvFore();
                desc[3] = 0x08000000 + colorGradient.getIcvBack();
                desc[28] = 0x40000003;
            }
            // One-color gradients build entry 3 from the degree: (0x1000 + degree) << 16, plus
            // 0x01F0 when darker or 0x02F0 otherwise. A degree of 0x20 that is darker gives
            // 0x102001F0.
            if (gradientInfo.getType() == 0) {
                AreaFormat colorGradient =
                    new AreaFormat(gradientInfo.color1,
                        gradientInfo.color1,
                        areaFormatInfo.patternIndex,
                        areaFormatInfo.flags, workbook);
                sheetRecords.add(i++, colorGradient);
                desc[1] = 0x08000000 + colorGradient.getIcvFore();
                desc[3] = (0x1000 + gradientInfo.getDegree()) << 16;
                if (gradientInfo.darker) {
                    desc[3] += 0x01F0;
                } else {
                    desc[3] += 0x02F0;
                }
                desc[28] = 0x4000000B;
            }
            sheetRecords.add(i++,
               new GradientDescribe (desc));
        } else if (areaFormatInfo.fillKind == 3) {
            int[] desc = new int[29];
            desc[0] = 0x01;
            desc[2] = 0x10000;
            desc[4] = 0x10000;
            desc[5] = 0x100000F4;
            desc[6] = 0x69;
            PatternInfo patternInfo = areaFormatInfo.getPatternInfo();
            AreaFormat patternDesc =
                new AreaFormat(patternInfo.foreground,
                          patternInfo.background,
                          areaFormatInfo.patternIndex,
                          areaFormatInfo.flags,
                          workbook);
            sheetRecords.add(i++, patternDesc);
            int patternType = patternInfo.getType();
            // The pattern type indexes the static PATTERNS table, so it has to lie within that
            // table's bounds.
            Info info = PatternInfo.PATTERNS[patternType];
            desc[7] = info.nameLength;
            desc[1] = 0x08000000 + patternDesc.getIcvFore();
            desc[3] = 0x08000000 + patternDesc.getIcvBack();
            desc[28] = 0x40000003;
            sheetRecords.add(i++,
               new PatternDescribe (desc, info.name, info.bits, info.digest));
        } else if (areaFormatInfo.fillKind == 2) {
            int[] desc = new int[29];
            desc[0] = 0x02;
            desc[2] = 0x10000;
            desc[4] = 0x10000;
            desc[5] = 0x100000F4;
            desc[6] = 0x3A69;
            desc[7] = 0x46;
            desc[8] = 0x02;
            TextureInfo textureInfo = areaFormatInfo.getTextureInfo();
            // Texture fills use an AreaFormat with fixed colors instead of the area info's own
            // colors.
            AreaFormat textureDesc =
                new AreaFormat(0x00FFFFFF,
                       0x00000000,
                       (short) 0x0001,
                           (short) 0x00, workbook);

            sheetRecords.add(i++, textureDesc);
            desc[1] = 0x08000000 + textureDesc.getIcvFore();
            desc[3] = 0x08000000 + textureDesc.getIcvBack();
            desc[28] = 0x40000003;
            sheetRecords.add(i++,
                     new TextureDescribe (desc, textureInfo.blip,
                                          textureInfo.name));
        }
        return i;
    }

    /**
     * Registers the font with the workbook and inserts an Fbi record at fontRecordIndex, then
     * advances that index, so one chart's fonts stay together in the order they were added. The
     * caller has to advance its own insert position by one, because that Fbi lands before it.
     * Returns the workbook font index that the Fontx records use.
     */
    int addFont(BFont font, GlobalWorksheet workbook) {
        int styleX = workbook.getFontIndex(font);
        sheetRecords.add(fontRecordIndex ++,
            new Fbi((short) 0x15AE, (short) 0x0C21, font.height, (short) fontRecordCount,
                    (short) styleX));
        fontRecordCount ++;
        lastModified = System.currentTimeMillis();
        modified = true;
        return styleX;
    }

    /**
     * Inserts the axis prefix block at position i and returns the next position. It starts like
     * addAxisScaleRecords with one Unknown2 and three Unknown3 records, but leaves byte 8 of the
     * last Unknown3 at 0 and ends with a single Unknown5.
     */
    int addAxisPrefixRecords(int i) {
        byte[] buf;
        buf = new byte[] {
            0x50, 0x08, 0x00, 0x00, 0x09, 0x09, 0x01, 0x00,
            0x50, 0x08, 0x5A, 0x08
        };
        sheetRecords.add(i++, new Unknown2(buf));
        buf = new byte[] {
            0x52, 0x08, 0x00, 0x00, 0x0D, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
        };
        sheetRecords.add(i++, new Unknown3(buf));
        // One byte array serves all three Unknown3 records, with byte 4 changed in place between
        // the constructions.
        buf[4] = 0x00;
        sheetRecords.add(i++, new Unknown3(buf));
        buf[4] = 0x04;
        sheetRecords.add(i++, new Unknown3(buf));
        buf = new byte[] {
            0x56, 0x08, 0x00, 0x00, 0x64, 0x00, 0x02,
            0x00, 0x78, (byte)0xBF
        };
        sheetRecords.add(i++, new Unknown5(buf));
        lastModified = System.currentTimeMillis();
        modified = true;
        return i;
    }

    public void setCalcMode(short calcMode) {
        // Writes into the record already placed in cellRecords, so the next write emits the new
        // value without moving any record; the other setters below work the same way.
        this.calcMode.value = calcMode;
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    /**
     * Returns calculation mode.
     * @return short result
     */
    public short getCalcMode() {
        return calcMode.value;
    }

    public void setRefMode(short refMode) {
        this.refMode.value = refMode;
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public short getRefMode() {
        return refMode.value;
    }

    public void setIteration(boolean iteration) {
        // Stored as 1 or 0; isIteration reports true only for 1.
        this.iteration.value = (short) (iteration?1:0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public boolean isIteration() {
        return iteration.value == 1;
    }

    public void setMaxChange(double maxChange) {
        delta.value = maxChange;
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public double getMaxChange() {
        return delta.value;
    }

    public void setRecalc(boolean recalc) {
        saveRecalc.value = (short) (recalc?1:0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public boolean getRecalc() {
        return saveRecalc.value == 1;
    }

    public void setPrintHeaders(boolean headers) {
        printHeaders.value = (short) (headers?1:0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public boolean getPrintHeaders() {
        return printHeaders.value == 1;
    }

    public void setPrintGridlines(boolean printGridlines) {
        this.printGridlines.value = (short) (printGridlines?1:0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public boolean getPrintGridlines() {
        return printGridlines.value == 1;
    }

    public void setGridset(boolean gridset) {
        this.gridSet.value = (short) (gridset?1:0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public boolean getGridset() {
        return gridSet.value == 1;
    }

    public void setPageBreak(boolean flag) {
        // setPageBreak and setGridLine set modified but leave lastModified unchanged.
        this.window.setSLV(flag);
        modified = true;
    }

    public boolean getPageBreak() {
        return window.getSLV();
    }

    public void setGridLine(boolean flag) {
        this.window.setDspGrid(flag);
        modified = true;
    }

    public boolean getGridLine() {
        return window.getDspGrid();
    }

    public void setDefaultRowHeight(short defaultRowHeight) {
        this.defRowHeight.height = defaultRowHeight;
        // Setting a default height also sets the record's incompatible flag.
        this.defRowHeight.setIncompatible(true);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public short getDefaultRowHeight() {
        return defRowHeight.height;
    }

    public void setDefaultRowHeightOptions(short options) {
        this.defRowHeight.flags = options;
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public short getDefaultRowHeightOptions() {
        return defRowHeight.flags;
    }

    public void setWSBool(short ws) {
        this.wsBool.value = ws;
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public short getWSBool() {
        return wsBool.value;
    }

    public void setHeader(String value) {
        header.setText(value);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public String getHeader() {
        return header.getText();
    }

    public void setFooter(String value) {
        footer.setText(value);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public String getFooter() {
        return footer.getText();
    }

    public void setHCenter(boolean value) {
        hCenter.value = (short) (value?1:0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public boolean getHCenter() {
        return hCenter.value == 1;
    }

    public void setVCenter(boolean value) {
        vCenter.value = (short) (value?1:0);
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public boolean getVCenter() {
        return vCenter.value == 1;
    }

    public void setDefColWidth(short defaultColumnWidth) {
        defColWidth.value = defaultColumnWidth;
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    public short getDefColWidth() {
        return defColWidth.value;
    }

    /**
     * Returns the width of the first ColInfo whose range contains col, scanning in list order, or
     * the sheet's default column width when no range matches.
     */
    public short getColumnWidth(short col) {
        ColInfo info = null, infoTmp;
        short width;
        infoTmp = null;
        if (colInfos != null) {
            for (int i = 0; i < colInfos.size(); i ++) {
                infoTmp = (ColInfo) colInfos.get(i);
                if (infoTmp.first <= col && infoTmp.last >= col) {
                    info = infoTmp;
                    break;
                }
            }
        }
        if (info != null) {
            width = info.width;
        } else {
            width = getDefColWidth();
        }
        return width;
    }

    /**
     * Gives one column its own width. A single-column entry is updated in place; an entry that
     * starts or ends at col is trimmed and a new single-column entry with the same format and
     * options is inserted; a column with no entry gets a new one at the end. Each new entry is
     * also inserted into cellRecords and colRecordBase advances.
     */
    public void setColumnWidth(short col, short width) {
        ColInfo info = null, infoTemp = null;
        if (colInfos == null) {
            colInfos = new ArrayList();
        }
        int i = 0;
        for (i = 0; i < colInfos.size(); i ++) {
            infoTemp = ((ColInfo) colInfos.get(i));
            if (infoTemp.first <= col && infoTemp.last >= col) {
                info = infoTemp;
                break;
            }
        }
        if (info != null) {
            // Setting the width a column already has changes nothing.
            if (info.width != width) {//if the setted value equal the stored value, ignore it
                if (info.first == col && info.last == col) {
                    info.width = width;
                } else if (info.first == col || info.last == col) {
                    if (info.first == col) {
                        // Example: a range 2..6 set for column 2 becomes 3..6, and a new entry for
                        // column 2 is inserted in front of it at position i.
                        info.first = (short) (col + 1);
                    } else {
                        info.last = (short) (col - 1);
                    }
                    infoTemp = new ColInfo((short) 0x0000, (short) 0x0000,
                            (short) 0x0008, (short) 0x000F, (short) 0x0006);
                    infoTemp.first = col;
                    infoTemp.last = col;
                    infoTemp.xf = info.xf;
                    infoTemp.options = info.options;
                    infoTemp.width = width;
                    colInfos.add(i, infoTemp);
                    // The first ColInfo sits where DefColWidth stood, so the record for list
                    // position i goes to 19 + i on a new sheet: after n entries colRecordBase is
                    // 19 + n, and 1 + (19 + n) - (n + 1) + i = 19 + i.
                    cellRecords.add(1 + colRecordBase - colInfos.size() + i, infoTemp);
                    colRecordBase++;
                }
            }
        } else {
            // The loop ran to the end, so i equals the list size and the entry is appended.
            infoTemp = new ColInfo((short) 0x0000, (short) 0x0000, (short) 0x0008,
                               (short) 0x000F, (short) 0x0006);
            infoTemp.first = col;
            infoTemp.last = col;
            infoTemp.width = width;
            colInfos.add(i, infoTemp);
            cellRecords.add(1 + colRecordBase - colInfos.size() + i, infoTemp);
            colRecordBase++;
        }
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    /**
     * Adds a region to the current MergeCells record, creating one just before the final record
     * when there is none. Returns the region's index within that record, which is the index
     * removeMergeRegion and getMergeRegionAt expect.
     */
    public int addMergeRegion(Region region) {
        if (mergeCells == null) {
            mergeCells = new MergeCells();
            mergeCellsIndex = sheetRecords.size() - 1;
            sheetRecords.add(mergeCellsIndex, mergeCells);
        }
        // A record holds at most 1023 regions; a full one stays in sheetRecords and a new record
        // takes the following regions.
        if (getNumMergeRegions() == 1023) {
            mergeCells = new MergeCells();
            mergeCellsIndex = sheetRecords.size() - 1;
            sheetRecords.add(mergeCellsIndex, mergeCells);
        }
        mergeCells.regions.add(region);
        lastModified = System.currentTimeMillis();
        modified = true;
        return mergeCells.regions.size() - 1;
    }

    /**
     * index refers to the current MergeCells record. When that record becomes empty, it is removed
     * from sheetRecords.
     */
    public void removeMergeRegion(int index) {
        // There must be a current MergeCells record here; the index counts only the regions of
        // that record.
        mergeCells.regions.remove(index);
        if (mergeCells.regions.size() == 0) {
            sheetRecords.remove(mergeCells);
            mergeCells = null;
            mergeCellsIndex = 0;
        }
        lastModified = System.currentTimeMillis();
        modified = true;
    }

    /**
     * Like getNumMergeRegions, this needs a current MergeCells record and covers only its regions.
     */
    public Region getMergeRegionAt(int index) {
        return (Region) mergeCells.regions.get(index);
    }

    public int getNumMergeRegions() {
        return mergeCells.regions.size();
    }

    /**
     * Sets a row height. A row known to cellsByRow is found by a linear scan of rowRecords, marked
     * unsynced and given the height; a missing row is created with the default Row values, changed
     * the same way, and added through addRow, which also creates its cell list.
     */
    public void setRowHeight(int i, short defaultHeight) {
        if(cellsByRow.get(new Integer(i)) != null)
        {
            Row row2;
            for(int j = 0; j < rowRecords.size(); j++)
            {
                row2 = (Row)rowRecords.get(j);
                if(row2.index == i)
                {
                  row2.setUnsynced(true);
                  row2.setHeight(defaultHeight);
                  break;
                }
            }
        }
        else
        {
            Row row1 = new Row((short)i, (short)0, (short)1, (short)255,
                               (short)0, (short)0, (short)0);
            row1.setUnsynced(true);
            row1.setHeight(defaultHeight);
            addRow(row1);
        }
    }


    /**
     * Assembly the Worksheet all information to the file.
     */
    void write(OutputStream output, RandomAccessStream stream) throws IOException {
        // Each record is serialized into the scratch stream from position 0, and output returns
        // the byte count that stream.write then copies to the destination.
        int i, items;
        int offset;
        items = cellRecords.size();
        for (i = 0; i < items; i++) {
            stream.seek(0);
            offset = ((Biff) cellRecords.get(i)).output(stream);
            stream.write(offset, output);
        }
        items = rowRecords.size();
        for (i = 0; i < items; i++) {
            stream.seek(0);
            offset = ((Biff) rowRecords.get(i)).output(stream);
            stream.write(offset, output);
        }
        // items still holds the row count, so the cell lists are written in row order; each Row
        // must have a list in cellsByRow.
        for (i = 0; i < items; i++) {
            int r = ((Row) rowRecords.get(i)).index;
            ArrayList array = ((ArrayList) cellsByRow.get(new Integer(r)));
            for (int j = 0; j < array.size(); j++) {
                stream.seek(0);
                Biff biff = (Biff) array.get(j);
                // A BLabel is handed the destination as directOut while it serializes, then
                // directOut is cleared; afterwards only what the stream pointer shows is left in
                // the scratch stream is copied, if anything.
                if (biff instanceof BLabel) {
                    ((BLabel) biff).directOut = output;
                    biff.output(stream);
                    ((BLabel) biff).directOut = null;
                    offset = stream.getPointer();
                    if (offset > 0) {
                        stream.write(offset, output);
                    }
                } else {
                    offset = biff.output(stream);
                    stream.write(offset, output);
                }
            }
        }
        // The window, drawing, chart, link and merge records follow the cells.
        items = sheetRecords.size();
        for (i = 0; i < items; i++) {
            stream.seek(0);
            offset = ((Biff) sheetRecords.get(i)).output(stream);
            stream.write(offset, output);
        }
    }

    /**
     * Assembly the Worksheet all information to the file.
     */
    void write(RandomAccessFile output, RandomAccessStream stream) throws IOException {
        // Writes a presence flag and the UTF sheet name before the records; read consumes them in
        // the same order.
        int i, items;
        int offset;
        items = cellRecords.size();
        if (sheetName == null) {
            output.writeBoolean(false);
        } else {
            output.writeBoolean(true);
            output.writeUTF(sheetName);
        }
        for (i = 0; i < items; i++) {
            stream.seek(0);
            offset = ((Biff) cellRecords.get(i)).output(stream);
            stream.write(offset, output);
        }
        items = rowRecords.size();
        for (i = 0; i < items; i++) {
            stream.seek(0);
            stream.write(((Biff) rowRecords.get(i)).output(stream), output);
        }
        for (i = 0; i < items; i++) {
            int r = ((Row) rowRecords.get(i)).index;
            ArrayList array = ((ArrayList) cellsByRow.get(new Integer(r)));
            for (int j = 0; j < array.size(); j++) {
                stream.seek(0);
                Biff biff = (Biff) array.get(j);
                // A BLabel gets the file as spillFile while it serializes, and the field is
                // cleared afterwards.
                if (biff instanceof BLabel) {
                    ((BLabel) biff).spillFile = output;
                    biff.output(stream);
                    ((BLabel) biff).spillFile = null;
                    offset = stream.getPointer();
                    if (offset > 0) {
                        stream.write(offset, output);
                    }
                } else {
                    stream.write(((Biff) array.get(j)).output(stream), output);
                }
            }
        }
        items = sheetRecords.size();
        for (i = 0; i < items; i++) {
            stream.seek(0);
            offset = ((Biff) sheetRecords.get(i)).output(stream);
            stream.write(offset, output);
        }
    }

    /**
     * Reads the worksheet records in the layout produced by
     * write(RandomAccessFile, RandomAccessStream).
     */
    void read(RandomAccessFile input, RandomAccessStream stream, int version) throws IOException {
        // Clears the record lists and then rebuilds them from a stream of records, each stored as
        // a two-byte little-endian id, a two-byte little-endian length and the body. Settings
        // records are read into the existing field objects, which therefore must be non-null. Cell
        // records go through addCell, Row records through addRow, and an Obj of type 5 pulls in
        // the chart records that follow. Example: id bytes 0x09 and 0x08 combine to 0x0809, a Bof.
        Biff bf;
        int offset, cid;
        biffVersion = version;
        cellRecords.clear();
        cellsByRow.clear();
        rowRecords.clear();
        sheetRecords.clear();
        sstIndexByText.clear();
        pendingLabels.clear();
        colInfos.clear();
        int objCount = 0;
        if (input.readBoolean()) {
            sheetName = input.readUTF();
        }
        cid = input.read();
        while (cid != -1) {
            // The id's low byte was read first, so the high byte is shifted up by eight; a -1 from
            // the first read ends the loop.
            cid += input.read() << 8;
            stream.seek(0);
            switch (cid) {
            // Cell records are parsed here, the next id is fetched, and the cell goes to addCell;
            // continue skips the shared parsing tail, so cell records never enter cellRecords.
            case 0x0006 :
                bf = new Formula();
                offset = input.read() + (input.read() << 8);
                bf.length = stream.read(offset, input);
                bf.input(stream);
                cid = input.read();
                addCell((Blank)bf);
                continue;
            case 0x000A :
                bf = new Eof();
                sheetRecords.add(bf);
                break;
            case 0x000C :
                // Settings records reuse the objects already held in the fields, so the setters
                // keep acting on what was read.
                bf = calcCount;
                cellRecords.add(bf);
                break;
            case 0x000D :
                bf = calcMode;
                cellRecords.add(bf);
                break;
            case 0x000F :
                bf = refMode;
                cellRecords.add(bf);
                break;
            case 0x0010:
                bf = delta;
                cellRecords.add(bf);
                break;
            case 0x0011:
                bf = iteration;
                cellRecords.add(bf);
                break;
            case 0x0014:
                bf = header;
                cellRecords.add(bf);
                break;
            case 0x0015:
                bf = footer;
                cellRecords.add(bf);
                break;
            case 0x001D:
                bf = new Selection();
                sheetRecords.add(bf);
                break;
            case 0x002A:
                bf = printHeaders;
                cellRecords.add(bf);
                break;
            case 0x002B:
                bf = printGridlines;
                cellRecords.add(bf);
                break;
            case 0x0055:
                bf = defColWidth;
                cellRecords.add(bf);
                break;
            case 0x005D:
                // Obj records are parsed here; one with FtCmo type 5 is followed by a chart
                // substream that readChartRecords reads into sheetRecords up to its Eof. objCount
                // tells the following drawing records which header size to use.
                bf = new Obj();
                offset = input.read() + (input.read() << 8);
                bf.length = stream.read(offset, input);
                bf.input(stream);
                sheetRecords.add(bf);
                if (((Obj) bf).cmo.type == 5) {
                    readChartRecords(input, stream);
                }
                objCount ++;
                cid = input.read();
                continue;
            case 0x005F:
                bf = saveRecalc;
                cellRecords.add(bf);
                break;
            case 0x007D:
                bf = new ColInfo();
                cellRecords.add(bf);
                colInfos.add(bf);
                break;
            case 0x0080:
                bf = new Guts();
                cellRecords.add(bf);
                break;
            case 0x0081 :
                bf = wsBool;
                cellRecords.add(bf);
                break;
            case 0x0082:
                bf = gridSet;
                cellRecords.add(bf);
                break;
            case 0x0083 :
                bf = hCenter;
                cellRecords.add(bf);
                break;
            case 0x0084 :
                bf = vCenter;
                cellRecords.add(bf);
                break;
            case 0x00A1:
                bf = new Setup();
                cellRecords.add(bf);
                break;
            case 0x00E5 :
                bf = new MergeCells();
                sheetRecords.add(bf);
                break;
            case 0x00EC :
                // the first drawing carries the full drawing header
                if (objCount == 0) {
                    // 53 and 13 header entries match chartShapeData and backShapeData, the long
                    // and short headers used when drawings are built here.
                    bf = new MsoDrawing(new short[53], new byte[8]);
                } else {
                    bf = new MsoDrawing(new short[13], new byte[8]);
                }
                sheetRecords.add(bf);
                break;
            case 0x00ED :
                bf = new MsoDrawingSelection();
                sheetRecords.add(bf);
                break;
            case 0x00FD:
                bf = new LabelSST();
                offset = input.read() + (input.read() << 8);
                bf.length = stream.read(offset, input);
                bf.input(stream);
                cid = input.read(); // initialize the nextReadID
                addCell((Blank)bf);
                continue;
            case 0x01B8 :
                bf = new HLink();
                sheetRecords.add(bf);
                break;
            case 0x0200 :
                bf = dimensions;
                cellRecords.add(bf);
                break;
            case 0x0201:
                bf = new Blank();
                offset = input.read() + (input.read() << 8);
                bf.length = stream.read(offset, input);
                bf.input(stream);
                cid = input.read(); // initialize the nextReadID
                addCell((Blank)bf);
                continue;
            case 0x0203:
                bf = new BNumber();
                offset = input.read() + (input.read() << 8);
                bf.length = stream.read(offset, input);
                bf.input(stream);
                cid = input.read();
                addCell((Blank)bf);
                continue;
            case 0x0204:
                bf = new BLabel();
                offset = input.read() + (input.read() << 8);
                bf.length = stream.read(offset, input);
                ((BLabel) bf).spillFile = input;
                bf.input(stream);
                ((BLabel) bf).spillFile = null;
                cid = input.read(); // initialize the nextReadID
                addCell((Blank)bf);
                continue;
            case 0x0205 :
                bf = new BoolErr();
                offset = input.read() + (input.read() << 8);
                bf.length = stream.read(offset, input);
                bf.input(stream);
                cid = input.read();
                addCell((Blank)bf);
                continue;
            case 0x0208:
                // Row records are parsed by the shared tail and then added through addRow.
                bf = new Row();
                break;
            case 0x020B:
                bf = index;
                cellRecords.add(bf);
                break;
            case 0x0225:
                bf = defRowHeight;
                cellRecords.add(bf);
                break;
            case 0x023E:
                bf = window;
                sheetRecords.add(bf);
                break;
            case 0x0800 :
                bf = new Tip();
                sheetRecords.add(bf);
                break;
            case 0x0809 :
                bf = new Bof();
                cellRecords.add(bf);
                break;
            case 0x0041 :
                bf = new Pane((short) 0, (short) 0, (byte) 0);
                sheetRecords.add(bf);
                break;
             default :
                 bf = null;
            }
            // Shared tail for the remaining records: read the length, load that many bytes into
            // the scratch stream, and let the record parse them.
            offset = input.read() + (input.read() << 8);
            bf.length = stream.read(offset, input);
            bf.input(stream);
            // addRow runs only after parsing, because it needs the parsed Row.index.
            if (cid == 0x0208) {
                addRow((Row)bf);
            }
            cid = input.read(); // initialize the nextReadID
        }
        lastModified = System.currentTimeMillis();
        // Cleared last, so the addRow and addCell calls made while loading do not mark the sheet
        // as changed.
        modified = false;
    }

    /**
     * Read the chart records from the original file.
     */
    void readChartRecords(RandomAccessFile input, RandomAccessStream stream) throws IOException {
        Biff bf;
        int offset;
        boolean isRead;
        int cid = input.read();
        while (cid != -1) {
            cid += input.read() << 8;
            stream.seek(0);
            isRead = true;
            switch (cid) {
            // The Eof is parsed and stored, and the method returns here; the stamping at the end
            // of the method runs only if the file ends before an Eof.
            case 0x000A:
                bf = new Eof();
                sheetRecords.add(bf);
                offset = input.read() + (input.read() << 8);
                bf.length = stream.read(offset, input);
                bf.input(stream);
                return;
            case 0x0012:
                bf = new Protect();
                sheetRecords.add(bf);
                break;
            case 0x0014:
                bf = new Header("");
                sheetRecords.add(bf);
                break;
            case 0x0015:
                bf = new Footer("");
                sheetRecords.add(bf);
                break;
            case 0x0033:
                bf = new Unknown();
                sheetRecords.add(bf);
                break;
            case 0x0083:
                bf = new Hcenter();
                sheetRecords.add(bf);
                break;
            case 0x0084:
                bf = new Vcenter();
                sheetRecords.add(bf);
                break;
            case 0x00A0:
                bf = new Scl();
                sheetRecords.add(bf);
                break;
            case 0x00A1:
                bf = new Setup();
                sheetRecords.add(bf);
                break;
            case 0x0200:
                bf = new Dimensions();
                sheetRecords.add(bf);
                break;
            case 0x0203:
                bf = new BNumber();
                sheetRecords.add(bf);
                break;
            case 0x0204:
                bf = new BLabel();
                sheetRecords.add(bf);
                break;
            case 0x0809:
                bf = new Bof();
                sheetRecords.add(bf);
                break;
            case 0x0850:
                bf = new Unknown2();
                sheetRecords.add(bf);
                break;
            case 0x0851:
                bf = new Unknown6();
                sheetRecords.add(bf);
                break;
            case 0x0852:
                bf = new Unknown3();
                sheetRecords.add(bf);
                break;
            case 0x0853:
                bf = new Unknown4();
                sheetRecords.add(bf);
                break;
            case 0x0854:
                bf = new Unknown7();
                sheetRecords.add(bf);
                break;
            case 0x0855:
                bf = new Unknown8();
                sheetRecords.add(bf);
                break;
            case 0x0856:
                bf = new Unknown5();
                sheetRecords.add(bf);
                break;
            case 0x0857:
                bf = new Unknown9();
                sheetRecords.add(bf);
                break;
            case 0x1001:
                bf = new Units();
                sheetRecords.add(bf);
                break;
            case 0x1002:
                bf = new Chart();
                sheetRecords.add(bf);
                break;
            case 0x1003:
                bf = new Series();
                sheetRecords.add(bf);
                break;
            case 0x1006:
                bf = new DataFormat1();
                sheetRecords.add(bf);
                break;
            case 0x1007:
                bf = new LineFormat();
                sheetRecords.add(bf);
                break;
            case 0x1009:
                bf = new MarkerFormat();
                sheetRecords.add(bf);
                break;
            case 0x100A:
                bf = new AreaFormat();
                sheetRecords.add(bf);
                break;
            case 0x100B:
                bf = new PieFormat();
                sheetRecords.add(bf);
                break;
            case 0x100C:
                bf = new AttachedLabel();
                sheetRecords.add(bf);
                break;
            case 0x100D:
                bf = new SeriesText();
                sheetRecords.add(bf);
                break;
            case 0x1014:
                bf = new ChartFormat();
                sheetRecords.add(bf);
                break;
            case 0x1015:
                bf = new Legend();
                sheetRecords.add(bf);
                break;
            case 0x1017:
                bf = new Bar();
                sheetRecords.add(bf);
                break;
            case 0x1018:
                bf = new Line();
                sheetRecords.add(bf);
                break;
            case 0x1019:
                bf = new Pie();
                sheetRecords.add(bf);
                break;
            case 0x101A:
                bf = new Area();
                sheetRecords.add(bf);
                break;
            case 0x101B:
                bf = new Scatter();
                sheetRecords.add(bf);
                break;
            case 0x101C:
                bf = new ChartLine();
                sheetRecords.add(bf);
                break;
            case 0x101D:
                bf = new Axis();
                sheetRecords.add(bf);
                break;
            case 0x101E:
                bf = new Tick();
                sheetRecords.add(bf);
                break;
            case 0x101F:
                bf = new ValueRange();
                sheetRecords.add(bf);
                break;
            case 0x1020:
                bf = new CaterRange();
                sheetRecords.add(bf);
                break;
            case 0x1021:
                bf =  new AxisLineFormat();
                sheetRecords.add(bf);
                break;
            case 0x1024:
                bf = new DefaultText();
                sheetRecords.add(bf);
                break;
            case 0x1025:
                bf = new Text();
                sheetRecords.add(bf);
                break;
            case 0x1026:
                bf = new Fontx();
                sheetRecords.add(bf);
                break;
            case 0x1027:
                bf = new ObjectLink();
                sheetRecords.add(bf);
                break;
            case 0x1032:
                bf = new Frame();
                sheetRecords.add(bf);
                break;
            case 0x1033:
                bf = new Begin();
                sheetRecords.add(bf);
                break;
            case 0x1034:
                bf =  new End();
                sheetRecords.add(bf);
                break;
            case 0x1035:
                bf = new PlotArea();
                sheetRecords.add(bf);
                break;
            case 0x103A:
                bf = new Chart3D();
                sheetRecords.add(bf);
                break;
            case 0x103D:
                bf = new DropBar();
                sheetRecords.add(bf);
                break;
            case 0x103E:
                bf = new Radar();
                sheetRecords.add(bf);
                break;
            case 0x103F:
                bf = new Surface();
                sheetRecords.add(bf);
                break;
            case 0x1040:
                bf = new RadarArea();
                sheetRecords.add(bf);
                break;
            case 0x1041:
                bf = new AxisParent();
                sheetRecords.add(bf);
                break;
            case 0x1044:
                bf = new ShtProps();
                sheetRecords.add(bf);
                break;
            case 0x1045:
                bf = new SertoCrt();
                sheetRecords.add(bf);
                break;
            case 0x1046:
                bf = new AxesUsed();
                sheetRecords.add(bf);
                break;
            case 0x104E:
                bf = new Ifmt();
                sheetRecords.add(bf);
                break;
            case 0x104F:
                bf = new Pos();
                sheetRecords.add(bf);
                break;
            case 0x1051:
                bf = new Ai();
                sheetRecords.add(bf);
                break;
            case 0x105D:
                bf = new SerFormat();
                sheetRecords.add(bf);
                break;
            case 0x105F:
                bf = new Unknown1();
                sheetRecords.add(bf);
                break;
            case 0x1060:
                bf = new Fbi();
                sheetRecords.add(bf);
                break;
            case 0x1061:
                bf = new BoPPoP();
                sheetRecords.add(bf);
                break;
            case 0x1062:
                bf = new Axcext();
                sheetRecords.add(bf);
                break;
            case 0x1064:
                bf = new PlotGrowth();
                sheetRecords.add(bf);
                break;
            case 0x1065:
                bf = new SiIndex();
                sheetRecords.add(bf);
                break;
           case 0x1066:
                // GelFrame parses the record data itself
                isRead = false;
                // The length is read and the body loaded first so GelFrame.getInstance can build
                // the record from the stream; clearing isRead skips the shared tail.
                int length = stream.read(input.read() + (input.read() << 8), input);
                bf = GelFrame.getInstance(stream);
                bf.length = length;
                sheetRecords.add(bf);
                break;
            default :
                bf = null;
            }
            if (isRead) {
                offset = input.read() + (input.read() << 8);
                bf.length = stream.read(offset, input);
                bf.input(stream);
            }
            cid = input.read();
        }
        lastModified = System.currentTimeMillis();
        modified = false;
    }


    /**
     * Sums getLength over every record in cellRecords, all cell lists in cellsByRow, rowRecords
     * and sheetRecords.
     */
    int getRecordsLength() {
        int length = 0;
        int items = cellRecords.size();
        for (int i = 0; i < items; i++) {
            length += ((Biff) cellRecords.get(i)).getLength();
        }
        items = rowRecords.size();
        int j;
        for (Enumeration e = cellsByRow.elements(); e.hasMoreElements();) {
            ArrayList v = (ArrayList) e.nextElement();
            for (j = 0; j < v.size(); j++) {
                length += ((Biff) v.get(j)).getLength();
            }
        }
        for (j = 0; j < items; j++) {
            length += ((Biff) rowRecords.get(j)).getLength();
        }
        items = sheetRecords.size();
        for (j = 0; j < items; j++) {
            length += ((Biff) sheetRecords.get(j)).getLength();
        }
        return length;
    }

    /**
     * Empties the record lists and nulls the settings fields. The accessors above and read
     * dereference those fields, so they must be assigned again before the instance is used.
     * window, setup and mainDrawing keep their objects.
     */
    void clear() {
        cellRecords.clear();
        cellsByRow.clear();
        rowRecords.clear();
        sheetRecords.clear();
        sstIndexByText.clear();
        pendingLabels.clear();
        colInfos.clear();

        calcMode = null;
        calcCount = null;
        refMode = null;
        iteration = null;
        delta = null;
        saveRecalc = null;
        printHeaders = null;
        printGridlines = null;
        gridSet = null;
        defRowHeight = null;
        wsBool = null;
        header = null;
        footer = null;
        hCenter = null;
        vCenter = null;
        defColWidth = null;
        dimensions = null;
        mergeCells = null;
        index = null;
    }

}
