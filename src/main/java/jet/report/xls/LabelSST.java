package jet.report.xls;

import java.io.IOException;

/** The LABELSST record (0x00FD): a text cell whose text is an entry of the shared string table. */
public class LabelSST extends Blank {
    public int sstIndex;

    public LabelSST() {
        this(0, 0, 0, 0);
    }

    public LabelSST(int row, int col, int xf, int sstIndex) {
        super(0x00FD, row, col, xf);
        this.sstIndex = sstIndex;
        length = 10;
    }

    protected void fields() throws IOException {
        super.fields();
        sstIndex = i(sstIndex);
    }
}
