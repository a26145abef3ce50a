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
    private int rowsPerSheet = -1;
    private String rootLabel;
    private String colWidthList;
    private boolean preDefinedCol;
    private DSTOC toc;

    /** The edition mark: 1 when output must carry the evaluation notice. */
    public int ie() {
        return ie;
    }

    public void setie(int ie) {
        this.ie = ie;
    }

    /** The paper, in units. */
    public Rectangle getPaperArea() {
        return paperArea;
    }

    public void setPaperArea(Rectangle paperArea) {
        this.paperArea = paperArea;
    }

    /** The paper less its margins, in units. */
    public Rectangle getPrintableArea() {
        return printableArea;
    }

    public void setPrintableArea(Rectangle printableArea) {
        this.printableArea = printableArea;
    }

    /** Names of the fonts embedded in exports, as the report lists them. */
    public String getEmbFonts() {
        return embFonts;
    }

    public void setEmbFonts(String embFonts) {
        this.embFonts = embFonts;
    }

    public int getExcelBufSize() {
        return excelBufSize;
    }

    public void setExcelBufSize(int excelBufSize) {
        this.excelBufSize = excelBufSize;
    }

    /** Rows an Excel export puts on one sheet, -1 for no limit. */
    public int getRowsPerSheet() {
        return rowsPerSheet;
    }

    public void setRowsPerSheet(int rowsPerSheet) {
        this.rowsPerSheet = rowsPerSheet;
    }

    /** Label of the root of the report's table of contents. */
    public String getRootLabel() {
        return rootLabel;
    }

    public void setRootLabel(String rootLabel) {
        this.rootLabel = rootLabel;
    }

    /** Column widths exports of columned reports use. */
    public String getColWidthList() {
        return colWidthList;
    }

    public void setColWidthList(String colWidthList) {
        this.colWidthList = colWidthList;
    }

    public boolean isPreDefinedCol() {
        return preDefinedCol;
    }

    public void setPreDefinedCol(boolean preDefinedCol) {
        this.preDefinedCol = preDefinedCol;
    }

    /** The table of contents of the report's result; null when none is made. */
    public DSTOC getTOC() {
        return toc;
    }

    public void setTOC(DSTOC toc) {
        this.toc = toc;
    }
}
