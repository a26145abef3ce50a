package jet.report.xls;

import java.io.IOException;

/** A record whose payload is one 16-bit value, value. */
public class ShortRecord extends Biff {
    public short value;

    protected ShortRecord(int id) {
        super(id);
        length = 2;
    }

    protected void fields() throws IOException {
        value = s(value);
    }
}
