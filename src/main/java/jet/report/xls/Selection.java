package jet.report.xls;

import java.io.IOException;

/**
 * The SELECTION record (0x001D): pane, active cell, index of the active range and the selected
 * ranges; the ranges written are the active cell alone.
 */
public class Selection extends Biff {
    private byte pane;
    private short row, col, activeRef, refs;
    private byte[] ranges;

    public Selection() {
        super(0x001D);
    }

    public Selection(byte pane, short row, short col, short activeRef, short refs) {
        this();
        this.pane = pane;
        this.row = row;
        this.col = col;
        this.activeRef = activeRef;
        this.refs = refs;
        ranges = new byte[6 * refs];
        for (int k = 0; k < refs; k++) {
            System.arraycopy(Record.pack(row, row, (byte) col, (byte) col), 0, ranges, 6 * k, 6);
        }
        length = 9 + ranges.length;
    }

    protected void fields() throws IOException {
        pane = b(pane);
        row = s(row);
        col = s(col);
        activeRef = s(activeRef);
        refs = s(refs);
        ranges = raw(ranges, -1);
    }
}
