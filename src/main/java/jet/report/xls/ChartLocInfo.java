package jet.report.xls;

/**
 * Where a drawing object sits on the sheet: its top-left cell with offsets (dx in 1/1024 of the
 * column's width, dy in 1/256 of the row's height) and its bottom-right cell with offsets.
 */
public class ChartLocInfo {
    public int col1, dx1, row1, dy1, col2, dx2, row2, dy2;

    public ChartLocInfo(int col1, int dx1, int row1, int dy1, int col2, int dx2, int row2,
                        int dy2) {
        this.col1 = col1;
        this.dx1 = dx1;
        this.row1 = row1;
        this.dy1 = dy1;
        this.col2 = col2;
        this.dx2 = dx2;
        this.row2 = row2;
        this.dy2 = dy2;
    }
}
