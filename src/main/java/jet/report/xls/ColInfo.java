package jet.report.xls;

import java.io.IOException;

/**
 * The COLINFO record (0x007D): I and Z are the first and last column of the range, C the width
 * in 1/256 of a character, D the format index and B the option flags.
 */
public class ColInfo extends Biff {
    public short I, Z, C, D, B;

    public ColInfo() {
        super(0x007D);
        length = 12;
    }

    public ColInfo(short first, short last, short width, short xf, short options) {
        this();
        I = first;
        Z = last;
        C = width;
        D = xf;
        B = options;
    }

    protected void fields() throws IOException {
        I = s(I);
        Z = s(Z);
        C = s(C);
        D = s(D);
        B = s(B);
        s(0);
    }
}
