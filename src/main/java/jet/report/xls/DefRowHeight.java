package jet.report.xls;

import java.io.IOException;

/** The DEFAULTROWHEIGHT record (0x0225): I holds the option flags, Z the height in twips. */
public class DefRowHeight extends Biff {
    public short I;
    public short Z;

    public DefRowHeight() {
        super(0x0225);
        length = 4;
    }

    /** Sets or clears the flag saying the default height does not match the default font. */
    public void setIncompatible(boolean b) {
        I = (short) (b ? I | 0x0001 : I & ~0x0001);
    }

    protected void fields() throws IOException {
        I = s(I);
        Z = s(Z);
    }
}
