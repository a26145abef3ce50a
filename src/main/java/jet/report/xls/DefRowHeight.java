package jet.report.xls;

import java.io.IOException;

/** The DEFAULTROWHEIGHT record (0x0225): the option flags and the height in twips. */
public class DefRowHeight extends Biff {
    public short flags;
    public short height;

    public DefRowHeight() {
        super(0x0225);
        length = 4;
    }

    /** Sets or clears the flag saying the default height does not match the default font. */
    public void setIncompatible(boolean b) {
        flags = (short) (b ? flags | 0x0001 : flags & ~0x0001);
    }

    protected void fields() throws IOException {
        flags = s(flags);
        height = s(height);
    }
}
