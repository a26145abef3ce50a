package jet.report.xls;

import java.io.IOException;

/** The DELTA record (0x0010): value is the largest change that ends an iteration. */
public class Delta extends Biff {
    public double value;

    public Delta() {
        super(0x0010);
        length = 8;
    }

    protected void fields() throws IOException {
        value = d(value);
    }
}
