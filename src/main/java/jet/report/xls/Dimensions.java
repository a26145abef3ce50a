package jet.report.xls;

import java.io.IOException;

/**
 * The DIMENSIONS record (0x0200): the first and last used row and column, all inclusive; the
 * file stores the last ones plus one. A new record is empty (first above last), so the first
 * cell added sets all four.
 */
public class Dimensions extends Biff {
    public int firstRow = Integer.MAX_VALUE;
    public int lastRow = 0;
    public int firstCol = Integer.MAX_VALUE;
    public int lastCol = 0;

    public Dimensions() {
        super(0x0200);
        length = 14;
    }

    public Dimensions(int firstRow, int lastRow, int firstCol, int lastCol) {
        this();
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstCol = firstCol;
        this.lastCol = lastCol;
    }

    protected void fields() throws IOException {
        if (writing()) {
            boolean empty = firstRow > lastRow;
            i(empty ? 0 : firstRow);
            i(empty ? 0 : lastRow + 1);
            s(empty || firstCol > lastCol ? 0 : firstCol);
            s(empty ? 0 : lastCol + 1);
            s(0);
            return;
        }
        int rowMic = i(0), rowMac = i(0), colMic = u(0), colMac = u(0);
        s(0);
        if (rowMac == 0) {
            firstRow = firstCol = Integer.MAX_VALUE;
            lastRow = lastCol = 0;
        } else {
            firstRow = rowMic;
            lastRow = rowMac - 1;
            firstCol = colMic;
            lastCol = Math.max(colMac - 1, 0);
        }
    }
}
