package jet.report.xls;

import util.RandomAccessStream;

/** The option flags of a picture object. */
public class FtPioGrbit {
    private final short flags;

    public FtPioGrbit(short flags) {
        this.flags = flags;
    }

    void write(RandomAccessStream s) {
        s.writeShort(0x0008);
        s.writeShort(2);
        s.writeShort(flags);
    }
}
