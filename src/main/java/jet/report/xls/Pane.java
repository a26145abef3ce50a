package jet.report.xls;

import java.io.IOException;

/**
 * The PANE record (0x0041) of frozen panes: the split column and row, the first row and column
 * of the panes after the split, and the active pane.
 */
public class Pane extends Biff {
    private short col, row;
    private byte active;

    public Pane(short col, short row, byte active) {
        super(0x0041);
        this.col = col;
        this.row = row;
        this.active = active;
        length = 10;
    }

    protected void fields() throws IOException {
        col = s(col);
        row = s(row);
        row = s(row);
        col = s(col);
        active = b(active);
        b(0);
    }
}
