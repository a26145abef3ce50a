package jet.report.xls;

import java.io.IOException;

/**
 * The FORMULA record (0x0006): a cell with the formula text J, its compiled tokens C (Z bytes
 * long) and the last computed value I. The formula is marked to be calculated again on load.
 */
public class Formula extends Blank {
    public double I;
    public String J;
    public byte[] C;
    public short Z;

    public Formula() {
        super(0x0006, 0, 0, 0);
    }

    protected void fields() throws IOException {
        super.fields();
        I = d(I);
        s(0x0001);
        i(0);
        Z = s(C == null ? 0 : C.length);
        C = raw(C, Z & 0xFFFF);
    }
}
