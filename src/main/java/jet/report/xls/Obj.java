package jet.report.xls;

import java.io.IOException;

/**
 * The OBJ record (0x005D) that follows a drawing's shape: the common object data cmo, then a
 * picture's clipboard format and option flags when given, then the end. A record read back
 * keeps everything after cmo as it came.
 */
public class Obj extends Biff {
    public FtCmo cmo;
    private FtEnd end;
    private FtCf cf;
    private FtPioGrbit pio;
    private byte[] rest;

    public Obj() {
        super(0x005D);
    }

    public Obj(FtCmo cmo, FtEnd end, FtCf cf, FtPioGrbit pio) {
        this();
        this.cmo = cmo;
        this.end = end;
        this.cf = cf;
        this.pio = pio;
        length = 26 + (cf == null ? 0 : 6) + (pio == null ? 0 : 6);
    }

    protected void fields() throws IOException {
        if (!writing()) {
            cmo = FtCmo.read(io());
            rest = raw(null, -1);
            return;
        }
        cmo.write(io());
        if (rest != null) {
            raw(rest, 0);
            return;
        }
        if (cf != null) {
            cf.write(io());
        }
        if (pio != null) {
            pio.write(io());
        }
        (end == null ? new FtEnd() : end).write(io());
    }
}
