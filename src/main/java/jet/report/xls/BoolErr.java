package jet.report.xls;

import java.io.IOException;

/** The BOOLERR record (0x0205): a cell holding a boolean or an error code. */
public class BoolErr extends Blank {
    private byte value;
    private byte error;

    public BoolErr() {
        super(0x0205, 0, 0, 0);
        length = 8;
    }

    protected void fields() throws IOException {
        super.fields();
        value = b(value);
        error = b(error);
    }
}
