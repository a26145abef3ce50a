package jet.report.xls.chart;

import util.RandomAccessStream;

/**
 * A pattern fill of a chart area: the pattern's 8 by 8 bitmap goes into the fill as a DIB blip
 * (black where the bitmap's bits are set, drawn in the fill's foreground colour), with the
 * pattern's name.
 */
public class PatternDescribe extends GelFrame {
    public PatternDescribe(int[] desc, String name, byte[] bits, byte[] uid) {
        super(desc, blip(bits, uid), name);
    }

    private static byte[] blip(byte[] bits, byte[] uid) {
        RandomAccessStream s = new RandomAccessStream(105);
        s.writeShort(0x7A80);
        s.writeShort(0xF01F);
        s.writeInt(97);
        s.write(uid);
        s.writeByte(0xFF);
        s.writeInt(40);
        s.writeInt(8);
        s.writeInt(8);
        s.writeShort(1);
        s.writeShort(1);
        s.writeInt(0);
        s.writeInt(32);
        s.skip(8);
        s.writeInt(2);
        s.writeInt(2);
        s.writeInt(0x000000);
        s.writeInt(0xFFFFFF);
        for (int row = 7; row >= 0; row--) {
            s.writeByte(~bits[row]);
            s.skip(3);
        }
        return s.copy(0, s.getPointer());
    }
}
