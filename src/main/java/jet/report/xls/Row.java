package jet.report.xls;

import java.io.IOException;

/**
 * The ROW record (0x0208): the row index; then the first column, the column after the
 * last, the height in twips and the option flags.
 */
public class Row extends Biff {
    private static final int UNSYNCED = 0x0040;
    public int index;
    private short colMic, colMac, height, reserved, unused, flags;

    public Row() {
        super(0x0208);
        length = 16;
    }

    public Row(int row, short colMic, short colMac, short height, short reserved, short unused,
               short flags) {
        this();
        index = row;
        this.colMic = colMic;
        this.colMac = colMac;
        this.height = height;
        this.reserved = reserved;
        this.unused = unused;
        this.flags = flags;
    }

    /** Sets the row height in twips. */
    public void setHeight(short h) {
        height = h;
    }

    /** Marks the height as set by hand rather than by the row's fonts. */
    public void setUnsynced(boolean b) {
        flags = (short) (b ? flags | UNSYNCED : flags & ~UNSYNCED);
    }

    protected void fields() throws IOException {
        index = u(index);
        colMic = s(colMic);
        colMac = s(colMac);
        height = s(height);
        reserved = s(reserved);
        unused = s(unused);
        // bit 8 of the flags is always set in BIFF8; the high word is the row's XF (15).
        flags = s(flags | 0x0100);
        s(0x000F);
    }
}
