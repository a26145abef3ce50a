package jet.report.xls;

/** A cell range, all bounds inclusive (a merged region). */
public class Region {
    public int firstRow, firstCol, lastRow, lastCol;

    public Region(int firstRow, int firstCol, int lastRow, int lastCol) {
        this.firstRow = firstRow;
        this.firstCol = firstCol;
        this.lastRow = lastRow;
        this.lastCol = lastCol;
    }
}
