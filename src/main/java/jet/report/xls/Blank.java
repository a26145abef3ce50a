package jet.report.xls;

import java.io.IOException;

/**
 * The BLANK record (0x0201), a formatted empty cell, and the base of the cell records: row and
 * col place the cell and xf is the index of the cell's XF.
 */
public class Blank extends Biff {
    public int row;
    public int col;
    public int xf;

    public Blank() {
        this(0x0201, 0, 0, 0);
    }

    public Blank(int row, int col, int xf) {
        this(0x0201, row, col, xf);
    }

    protected Blank(int id, int row, int col, int xf) {
        super(id);
        this.row = row;
        this.col = col;
        this.xf = xf;
        length = 6;
    }

    public void setIxfe(int xf) {
        this.xf = xf;
    }

    protected void fields() throws IOException {
        row = u(row);
        col = u(col);
        xf = u(xf);
    }
}
