package jet.report.xls;

import util.RandomAccessStream;

/**
 * The property table of a shape (OfficeArt FOPT, three 16-bit words per property: id, low and
 * high word of the value) with the complex data that follows it: the picture's file name for
 * the pibName property and a hyperlink for pihlShape. Their lengths in the table are set from
 * the data written.
 */
public class PicPath {
    private static final int PIB_NAME = 0x0105, PIHL_SHAPE = 0x0382;
    private final short[] props;
    private final String name;

    public PicPath(short[] props) {
        this(props, null);
    }

    public PicPath(short[] props, String name) {
        this.props = props;
        this.name = name;
    }

    /** Writes the record type and length of the table and the table itself after them. */
    void write(RandomAccessStream s, byte[] link) {
        RandomAccessStream complex = new RandomAccessStream(256);
        short[] p = (short[]) props.clone();
        for (int k = 0; k + 2 < p.length; k += 3) {
            if ((p[k] & 0x8000) == 0) {
                continue;
            }
            int before = complex.getPointer();
            if ((p[k] & 0x3FFF) == PIB_NAME) {
                String n = name == null ? "" : name;
                for (int c = 0; c < n.length(); c++) {
                    complex.writeShort(n.charAt(c));
                }
                complex.writeShort(0);
            } else if ((p[k] & 0x3FFF) == PIHL_SHAPE && link != null) {
                complex.write(link);
            }
            int n = complex.getPointer() - before;
            p[k + 1] = (short) n;
            p[k + 2] = (short) (n >>> 16);
        }
        s.writeShort(0xF00B);
        s.writeInt(p.length * 2 + complex.getPointer());
        for (int k = 0; k < p.length; k++) {
            s.writeShort(p[k]);
        }
        s.write(complex.copy(0, complex.getPointer()));
    }
}
