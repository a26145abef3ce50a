package jet.report.xls;

import java.io.IOException;

/** The GUTS record (0x0080): outline gutter sizes and outline levels of rows and columns. */
public class Guts extends Biff {
    private short rowGutter, colGutter, rowLevels, colLevels;

    public Guts() {
        super(0x0080);
        length = 8;
    }

    public Guts(short rowGutter, short colGutter, short rowLevels, short colLevels) {
        this();
        this.rowGutter = rowGutter;
        this.colGutter = colGutter;
        this.rowLevels = rowLevels;
        this.colLevels = colLevels;
    }

    protected void fields() throws IOException {
        rowGutter = s(rowGutter);
        colGutter = s(colGutter);
        rowLevels = s(rowLevels);
        colLevels = s(colLevels);
    }
}
