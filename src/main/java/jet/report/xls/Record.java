package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * A record whose payload is kept as bytes: packed from values when it is built, or read as they
 * come. Used for records that are written as built and read back unchanged.
 */
public class Record extends Biff {
    protected byte[] data;

    public Record(int id) {
        this(id, new byte[0]);
    }

    public Record(int id, byte[] data) {
        super(id);
        this.data = data;
        length = data.length;
    }

    protected void fields() throws IOException {
        data = raw(data, -1);
    }

    /** Unsigned 16-bit value at offset off of the payload. */
    protected int u16(int off) {
        return (data[off] & 0xFF) | ((data[off + 1] & 0xFF) << 8);
    }

    /**
     * Packs values little-endian: a Byte as 1 byte, a Short as 2, an Integer as 4, a Double as
     * 8, a byte[] as it is.
     */
    public static byte[] pack(Object... values) {
        RandomAccessStream s = new RandomAccessStream(64);
        for (Object v : values) {
            if (v instanceof Byte) {
                s.writeByte((Byte) v);
            } else if (v instanceof Short) {
                s.writeShort((Short) v);
            } else if (v instanceof Integer) {
                s.writeInt((Integer) v);
            } else if (v instanceof Double) {
                s.writeDouble((Double) v);
            } else {
                s.write((byte[]) v);
            }
        }
        return s.copy(0, s.getPointer());
    }
}
