/*
 * Keeps the facts of one report that hold for all its pages: page background, edition mark, paper
 * and printable areas, fonts, sheet settings, column widths and table of contents. Apart from the
 * public background, only ie() reads a value back here; DataStream.ie asks the communicator for
 * the stream's header info and returns this mark.
 */
package jet.datastream;

import java.awt.Color;
import java.awt.Rectangle;

/** Facts of one report that hold for all its pages. */
public class ReportHeaderInfo {
    /** Background of the report's pages; null for none. */
    public Color background;
    private int ie;
    private Rectangle paperArea;
    private Rectangle printableArea;
    private String embFonts;
    private int excelBufSize;
    /**
     * Starts at -1 until setRowsPerSheet is called; the other ints start at 0 and the references
     * at null.
     */
    private int rowsPerSheet = -1;
    private String rootLabel;
    private String colWidthList;
    private boolean preDefinedCol;
    private DSTOC toc;

    /** The edition mark: 1 when output must carry the evaluation notice. */
    public int ie() {
        return ie;
    }

    /**
     * Stores the value as given, with no range check.
     */
    public void setie(int ie) {
        this.ie = ie;
    }

    public void setPaperArea(Rectangle paperArea) {
        this.paperArea = paperArea;
    }

    public void setPrintableArea(Rectangle printableArea) {
        this.printableArea = printableArea;
    }

    public void setEmbFonts(String embFonts) {
        this.embFonts = embFonts;
    }

    public void setExcelBufSize(int excelBufSize) {
        this.excelBufSize = excelBufSize;
    }

    public void setRowsPerSheet(int rowsPerSheet) {
        this.rowsPerSheet = rowsPerSheet;
    }

    public void setRootLabel(String rootLabel) {
        this.rootLabel = rootLabel;
    }

    public void setColWidthList(String colWidthList) {
        this.colWidthList = colWidthList;
    }

    public void setPreDefinedCol(boolean preDefinedCol) {
        this.preDefinedCol = preDefinedCol;
    }

    public void setTOC(DSTOC toc) {
        this.toc = toc;
    }
}
