package jet.report.xls;

import java.io.IOException;

/**
 * The COLINFO record (0x007D): the first and last column of the range, the width in 1/256 of a
 * character, the format index xf and the option flags.
 */
public class ColInfo extends Biff {
    public short first, last, width, xf, options;

    public ColInfo() {
        super(0x007D);
        length = 12;
    }

    public ColInfo(short first, short last, short width, short xf, short options) {
        this();
        this.first = first;
        this.last = last;
        this.width = width;
        this.xf = xf;
        this.options = options;
    }

    protected void fields() throws IOException {
        first = s(first);
        last = s(last);
        width = s(width);
        xf = s(xf);
        options = s(options);
        s(0);
    }
}
