package jet.report.xls;

import java.io.IOException;
import java.io.OutputStream;

import util.RandomAccessStream;

/**
 * Writes an OLE2 compound document (version 3, 512-byte sectors) holding one stream,
 * "Workbook", whose size is known in advance: the header, then the stream's sectors as the
 * bytes are written to this object, then on {@link #close()} the directory, the DIFAT sectors
 * (for more than 109 FAT sectors) and the FAT. A stream shorter than 4096 bytes is padded with
 * zeros to that size, so that it never goes to the mini stream.
 */
public class CompoundFile extends OutputStream {
    static final int SECTOR = 512, MIN_STREAM = 4096;
    private static final int FREE = -1, END = -2, FATSECT = -3, DIFSECT = -4;
    private final OutputStream out;
    private final long size;
    private final int streamSize, dataSectors, fatSectors, difatSectors;
    private long written;

    public CompoundFile(OutputStream out, long size) throws IOException {
        if (size > 0x7FFFFE00L) {
            throw new IOException("the workbook stream of " + size + " bytes is too large");
        }
        this.out = out;
        this.size = size;
        streamSize = (int) Math.max(size, MIN_STREAM);
        dataSectors = (streamSize + SECTOR - 1) / SECTOR;
        int fat = 0, difat = 0;
        while (true) {
            int total = dataSectors + 1 + fat + difat;
            int f = (total + 127) / 128;
            int d = f <= 109 ? 0 : (f - 109 + 126) / 127;
            if (f == fat && d == difat) {
                break;
            }
            fat = f;
            difat = d;
        }
        fatSectors = fat;
        difatSectors = difat;
        writeHeader();
    }

    private int firstFat() {
        return dataSectors + 1 + difatSectors;
    }

    private void writeHeader() throws IOException {
        RandomAccessStream h = new RandomAccessStream(SECTOR);
        h.writeInt(0xE011CFD0);
        h.writeInt(0xE11AB1A1);
        h.skip(16);
        h.writeShort(0x003E);
        h.writeShort(0x0003);
        h.writeShort(0xFFFE);
        h.writeShort(9);
        h.writeShort(6);
        h.skip(10);
        h.writeInt(fatSectors);
        h.writeInt(dataSectors);
        h.writeInt(0);
        h.writeInt(MIN_STREAM);
        h.writeInt(END);
        h.writeInt(0);
        h.writeInt(difatSectors == 0 ? END : dataSectors + 1);
        h.writeInt(difatSectors);
        for (int k = 0; k < 109; k++) {
            h.writeInt(k < fatSectors ? firstFat() + k : FREE);
        }
        h.write(SECTOR, out);
    }

    public void write(int b) throws IOException {
        out.write(b);
        written++;
    }

    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        written += len;
    }

    /** Pads the stream and writes the directory, DIFAT and FAT; the target stays open. */
    public void close() throws IOException {
        if (written != size) {
            throw new IOException("the workbook stream has " + written + " bytes, not " + size);
        }
        out.write(new byte[dataSectors * SECTOR - (int) written]);
        RandomAccessStream s = new RandomAccessStream(SECTOR);
        entry(s, "Root Entry", 5, 1, END, 0);
        entry(s, "Workbook", 2, FREE, 0, streamSize);
        entry(s, "", 0, FREE, 0, 0);
        entry(s, "", 0, FREE, 0, 0);
        for (int k = 0; k < difatSectors; k++) {
            for (int j = 0; j < 127; j++) {
                int f = 109 + k * 127 + j;
                s.writeInt(f < fatSectors ? firstFat() + f : FREE);
            }
            s.writeInt(k + 1 < difatSectors ? dataSectors + 2 + k : END);
        }
        for (int k = 0; k < fatSectors * 128; k++) {
            int v;
            if (k < dataSectors - 1) {
                v = k + 1;
            } else if (k == dataSectors - 1 || k == dataSectors) {
                v = END;
            } else if (k < firstFat()) {
                v = DIFSECT;
            } else if (k < firstFat() + fatSectors) {
                v = FATSECT;
            } else {
                v = FREE;
            }
            s.writeInt(v);
        }
        s.write(s.getPointer(), out);
        out.flush();
    }

    /** A 128-byte directory entry with no siblings. */
    private static void entry(RandomAccessStream s, String name, int type, int child, int start,
                              int size) {
        for (int k = 0; k < 32; k++) {
            s.writeShort(k < name.length() ? name.charAt(k) : 0);
        }
        s.writeShort(name.length() == 0 ? 0 : 2 * (name.length() + 1));
        s.writeByte(type);
        s.writeByte(1);
        s.writeInt(FREE);
        s.writeInt(FREE);
        s.writeInt(child);
        s.skip(36);
        s.writeInt(start);
        s.writeInt(size);
        s.writeInt(0);
    }
}
