package jet.report.xls;

import util.RandomAccessStream;

/** The clipboard format of a picture object (0xFFFF: the picture is in the drawing). */
public class FtCf {
    private final short format;

    public FtCf(short format) {
        this.format = format;
    }

    void write(RandomAccessStream s) {
        s.writeShort(0x0007);
        s.writeShort(2);
        s.writeShort(format);
    }
}
