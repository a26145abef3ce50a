package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Record;
import util.RandomAccessStream;

/**
 * The GELFRAME record (0x1066) of a chart: the fill of an area in OfficeArt form, a property
 * table (FOPT) of the fill properties 0x0180 to 0x019C with their complex data.
 */
public class GelFrame extends Record {
    static final int FILL_BLIP = 0x0186, FILL_BLIP_NAME = 0x0187;

    protected GelFrame(byte[] data) {
        super(0x1066, data);
    }

    /**
     * A fill whose 29 property values are desc (desc[k] for property 0x0180 + k) and whose
     * blip (fillBlip) and blip name are given as complex data when not null; their lengths in
     * desc are set from them.
     */
    protected GelFrame(int[] desc, byte[] blip, String name) {
        this(table(desc, blip, name));
    }

    private static byte[] table(int[] desc, byte[] blip, String name) {
        RandomAccessStream complex = new RandomAccessStream(256);
        RandomAccessStream s = new RandomAccessStream(256);
        s.writeShort(0x0003 | (desc.length << 4));
        s.writeShort(0xF00B);
        s.writeInt(0);
        for (int k = 0; k < desc.length; k++) {
            int id = 0x0180 + k, value = desc[k];
            if (id == FILL_BLIP && blip != null) {
                complex.write(blip);
                id |= 0x8000;
                value = blip.length;
            } else if (id == FILL_BLIP_NAME && name != null) {
                for (int c = 0; c < name.length(); c++) {
                    complex.writeShort(name.charAt(c));
                }
                complex.writeShort(0);
                id |= 0x8000;
                value = 2 * (name.length() + 1);
            }
            s.writeShort(id);
            s.writeInt(value);
        }
        s.write(complex.copy(0, complex.getPointer()));
        s.putShort(4, s.getPointer() - 8);
        return s.copy(0, s.getPointer());
    }

    /** Reads a GELFRAME payload from the stream's pointer to the end of its data. */
    public static GelFrame getInstance(RandomAccessStream s) throws IOException {
        int start = s.getPointer();
        s.readShort();
        if ((s.readShort() & 0xFFFF) != 0xF00B) {
            throw new IOException("a GELFRAME record does not start with a property table");
        }
        s.seek(start);
        return new GelFrame(s.readBytes(s.available()));
    }
}
