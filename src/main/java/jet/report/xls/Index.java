package jet.report.xls;

import java.io.IOException;

/**
 * The INDEX record (0x020B): rowMic is the first row of the sheet and rowMac the row after the
 * last one. No DBCELL offsets are written.
 */
public class Index extends Biff {
    public int rowMic;
    public int rowMac;

    public Index() {
        super(0x020B);
        length = 16;
    }

    protected void fields() throws IOException {
        i(0);
        rowMic = i(rowMic);
        rowMac = i(rowMac);
        i(0);
        raw(null, -1);
    }
}
