package jet.report.xls;

import java.io.IOException;

/**
 * The BLANK record (0x0201), a formatted empty cell, and the base of the cell records: B is the
 * row, D the column and F the index of the cell's XF.
 */
public class Blank extends Biff {
    public int B;
    public int D;
    public int F;

    public Blank() {
        this(0x0201, 0, 0, 0);
    }

    public Blank(int row, int col, int xf) {
        this(0x0201, row, col, xf);
    }

    protected Blank(int id, int row, int col, int xf) {
        super(id);
        B = row;
        D = col;
        F = xf;
        length = 6;
    }

    public void setIxfe(int xf) {
        F = xf;
    }

    protected void fields() throws IOException {
        B = u(B);
        D = u(D);
        F = u(F);
    }
}
