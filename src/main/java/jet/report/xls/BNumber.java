package jet.report.xls;

import java.io.IOException;

/** The NUMBER record (0x0203): a cell holding the floating-point value. */
public class BNumber extends Blank {
    public double value;

    public BNumber() {
        this(0, 0, 0, 0);
    }

    public BNumber(int row, int col, int xf, double value) {
        super(0x0203, row, col, xf);
        this.value = value;
        length = 14;
    }

    protected void fields() throws IOException {
        super.fields();
        value = d(value);
    }
}
