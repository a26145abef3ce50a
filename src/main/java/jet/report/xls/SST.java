package jet.report.xls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import util.RandomAccessStream;

/**
 * The SST record (0x00FC), the workbook's shared string table: the number of references, the
 * number of strings and the strings. A long table goes on in CONTINUE records, split the way
 * BIFF8 wants: a string's count and option byte stay together, and characters carried over
 * start the CONTINUE record with a new option byte. Output also notes where the first string
 * of every bucket of strings starts, for the EXTSST record that follows the table.
 */
public class SST extends Biff {
    private final ArrayList strings = new ArrayList();
    private final HashMap indexes = new HashMap();
    private int references;
    private int[] bucketPositions = new int[0];
    private int[] bucketOffsets = new int[0];
    private int bucket = 8;

    public SST() {
        super(0x00FC);
    }

    /** Adds a reference to s and returns its index; unique reuses an equal string. */
    int add(BUnicode s, boolean unique) {
        references++;
        Integer k = unique ? (Integer) indexes.get(s) : null;
        if (k == null) {
            k = new Integer(strings.size());
            strings.add(s);
            indexes.put(s, k);
        }
        return k.intValue();
    }

    public int output(RandomAccessStream s) throws IOException {
        int start = s.getPointer();
        int record = start;
        s.writeShort(id);
        s.writeShort(0);
        s.writeInt(references);
        s.writeInt(strings.size());
        // at least 8 strings a bucket, and few enough buckets for one EXTSST record
        bucket = Math.max(8, (strings.size() + 1023) / 1024);
        int buckets = (strings.size() + bucket - 1) / bucket;
        bucketPositions = new int[buckets];
        bucketOffsets = new int[buckets];
        for (int k = 0; k < strings.size(); k++) {
            BUnicode u = (BUnicode) strings.get(k);
            int width = 1 + (u.options & 1);
            int n = u.toString().length();
            if (room(s, record) < 3 + Math.min(n, 1) * width) {
                record = next(s, record);
            }
            if (k % bucket == 0) {
                bucketPositions[k / bucket] = s.getPointer();
                bucketOffsets[k / bucket] = s.getPointer() - record;
            }
            s.writeShort(n);
            s.writeByte(u.options & 1);
            int done = 0;
            while (true) {
                int fit = Math.min(n - done, room(s, record) / width);
                u.writeChars(s, done, done + fit);
                done += fit;
                if (done == n) {
                    break;
                }
                record = next(s, record);
                s.writeByte(u.options & 1);
            }
        }
        s.putShort(record + 2, s.getPointer() - record - 4);
        length = s.getPointer() - start - 4;
        return s.getPointer() - start;
    }

    private static int room(RandomAccessStream s, int record) {
        return MAX_DATA - (s.getPointer() - record - 4);
    }

    /** Closes the record begun at record and opens a CONTINUE record; returns its position. */
    private static int next(RandomAccessStream s, int record) {
        s.putShort(record + 2, s.getPointer() - record - 4);
        int p = s.getPointer();
        s.writeShort(CONTINUE);
        s.writeShort(0);
        return p;
    }

    /**
     * The EXTSST record for the table as last written: strings per bucket, then for each bucket
     * the stream position of its first string and that string's offset in its record.
     */
    Record extSST() {
        RandomAccessStream s = new RandomAccessStream();
        s.writeShort(bucket);
        for (int k = 0; k < bucketPositions.length; k++) {
            s.writeInt(bucketPositions[k]);
            s.writeShort(bucketOffsets[k]);
            s.writeShort(0);
        }
        return new Record(0x00FF, s.copy(0, s.getPointer()));
    }

    protected void fields() throws IOException {
        references = i(references);
        int n = i(strings.size());
        for (int k = 0; k < n; k++) {
            BUnicode u = BUnicode.read(io());
            indexes.put(u, new Integer(strings.size()));
            strings.add(u);
        }
    }
}
