package jet.report.xls;

import java.io.IOException;

/**
 * The DIMENSIONS record (0x0200). I and Z are the first and last used row, C and B the first
 * and last used column, all inclusive; the file stores the last ones plus one. A new record is
 * empty (first above last), so the first cell added sets all four.
 */
public class Dimensions extends Biff {
    public int I = Integer.MAX_VALUE;
    public int Z = 0;
    public int C = Integer.MAX_VALUE;
    public int B = 0;

    public Dimensions() {
        super(0x0200);
        length = 14;
    }

    public Dimensions(int firstRow, int lastRow, int firstCol, int lastCol) {
        this();
        I = firstRow;
        Z = lastRow;
        C = firstCol;
        B = lastCol;
    }

    protected void fields() throws IOException {
        if (writing()) {
            boolean empty = I > Z;
            i(empty ? 0 : I);
            i(empty ? 0 : Z + 1);
            s(empty || C > B ? 0 : C);
            s(empty ? 0 : B + 1);
            s(0);
            return;
        }
        int rowMic = i(0), rowMac = i(0), colMic = u(0), colMac = u(0);
        s(0);
        if (rowMac == 0) {
            I = C = Integer.MAX_VALUE;
            Z = B = 0;
        } else {
            I = rowMic;
            Z = rowMac - 1;
            C = colMic;
            B = Math.max(colMac - 1, 0);
        }
    }
}
