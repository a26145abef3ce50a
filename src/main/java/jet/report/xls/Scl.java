package jet.report.xls;

import java.io.IOException;

/** The SCL record (0x00A0): zoom as a fraction, numerator and denominator. */
public class Scl extends Biff {
    private short num, den;

    public Scl() {
        super(0x00A0);
        length = 4;
    }

    public Scl(short num, short den) {
        this();
        this.num = num;
        this.den = den;
    }

    protected void fields() throws IOException {
        num = s(num);
        den = s(den);
    }
}
