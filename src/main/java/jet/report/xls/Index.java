package jet.report.xls;

import java.io.IOException;

/**
 * The INDEX record (0x020B): I is the first row of the sheet and Z the row after the last one.
 * No DBCELL offsets are written.
 */
public class Index extends Biff {
    public int I;
    public int Z;

    public Index() {
        super(0x020B);
        length = 16;
    }

    protected void fields() throws IOException {
        i(0);
        I = i(I);
        Z = i(Z);
        i(0);
        raw(null, -1);
    }
}
