package jet.report.xls;

import java.io.IOException;

/**
 * The FORMULA record (0x0006): a cell with the formula text, its compiled tokens (tokenLength
 * bytes long) and the last computed value. The formula is marked to be calculated again on load.
 */
public class Formula extends Blank {
    public double value;
    public String text;
    public byte[] tokens;
    public short tokenLength;

    public Formula() {
        super(0x0006, 0, 0, 0);
    }

    protected void fields() throws IOException {
        super.fields();
        value = d(value);
        s(0x0001);
        i(0);
        tokenLength = s(tokens == null ? 0 : tokens.length);
        tokens = raw(tokens, tokenLength & 0xFFFF);
    }
}
