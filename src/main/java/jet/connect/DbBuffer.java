package jet.connect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stored rows of one record model, appended in order and read back by index through the
 * model's current record. Rows are kept in blocks. A buffer that caches to file writes each full
 * block it can serialize to a temporary file and keeps only the blocks used last in memory.
 * <p>
 * Rows may be added by a fetching thread while others read. A reader asking for a row not stored
 * yet waits, while the buffer waits for its fetch, until the fetching thread adds it or finishes;
 * the fetching thread itself never waits.
 */
public class DbBuffer {

    private static final int BLOCK = 512;
    private static final int MEM_BLOCKS = 8;

    private final DbRecordModel model;
    private final int blockSize;
    /** Full blocks: an Object[][] each in memory, or {offset, length} in the file. */
    private final ArrayList blocks;
    private Object[][] tail;
    private int end;
    private boolean finished;
    private boolean needWaitFetch = true;
    private Thread filler;
    private Map<Integer, Object[][]> cache;
    private File file;
    private RandomAccessFile raf;

    /** A buffer of blocks of 512 rows, cached to file when it is large. */
    public DbBuffer(DbRecordModel model, boolean bIsLarge) {
        this(bIsLarge, model, 0, BLOCK, MEM_BLOCKS);
    }

    /**
     * @param bCacheFile  whether full blocks go to a temporary file
     * @param initialSize the number of rows expected, 0 when unknown
     * @param blockSize   rows a block (512 when not positive)
     * @param memBlocks   blocks kept in memory when caching to file (8 when not positive)
     */
    public DbBuffer(boolean bCacheFile, DbRecordModel model, int initialSize, int blockSize, int memBlocks) {
        this.model = model;
        this.blockSize = blockSize > 0 ? blockSize : BLOCK;
        final int keep = memBlocks > 0 ? memBlocks : MEM_BLOCKS;
        blocks = new ArrayList(initialSize / this.blockSize + 1);
        tail = new Object[this.blockSize][];
        if (bCacheFile)
            cache = new LinkedHashMap<Integer, Object[][]>(keep * 2, 0.75f, true) {
                protected boolean removeEldestEntry(Map.Entry<Integer, Object[][]> eldest) {
                    return size() > keep;
                }
            };
        model.buffer = this;
    }

    public DbRecordModel getRecordModel() {
        return model;
    }

    /** Appends the record's current values as the next row. */
    public synchronized void addRecord(Record record) {
        DbValue[] cells = record.getValueArray();
        Object[] row = new Object[cells.length];
        for (int i = 0; i < cells.length; i++)
            row[i] = cells[i].isNull() ? null : cells[i] instanceof DbArray ? ((DbArray) cells[i]).get() : cells[i].getValue();
        tail[end % blockSize] = row;
        end++;
        if (end % blockSize == 0) {
            if (cache == null)
                blocks.add(tail);
            else
                write(tail);
            tail = new Object[blockSize][];
        }
        filler = Thread.currentThread();
        notifyAll();
    }

    /** The number of rows stored so far. */
    public synchronized int getCurrentEnd() {
        return end;
    }

    /** Marks the fetch as complete: no reader waits for more rows. */
    public synchronized void finish() {
        finished = true;
        notifyAll();
    }

    /** Whether readers wait for rows still being fetched. */
    public synchronized void setNeedWaitFetch(boolean needWaitFetch) {
        this.needWaitFetch = needWaitFetch;
        notifyAll();
    }

    /** Moves the model's current record to the row at index and loads it. */
    public Record getRecord(int index) {
        Record record = model.currentRecord;
        record.setRecordIndex(index);
        record.refresh(true);
        return record;
    }

    /** Drops the temporary file, if any. The buffer is not read after this. */
    public synchronized void close() {
        try {
            if (raf != null)
                raf.close();
        } catch (IOException e) {
            // the file goes anyway
        }
        if (file != null)
            file.delete();
        raf = null;
        file = null;
    }

    /** Loads row index into cells; a row outside the stored ones loads as nulls. */
    public synchronized void load(int index, DbValue[] cells, boolean bWait) {
        while (bWait && needWaitFetch && !finished && index >= end && filler != null && filler != Thread.currentThread()) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        Object[] row = index >= 0 && index < end ? block(index / blockSize)[index % blockSize] : null;
        try {
            for (int i = 0; i < cells.length; i++)
                cells[i].setObject(row == null ? null : row[i]);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits, as load does, until row index is stored or the fetch ends; the fetching thread itself
     * never waits, and nor does any once that thread has ended.
     */
    public synchronized void await(int index) {
        while (needWaitFetch && !finished && index >= end && filler != null && filler != Thread.currentThread()
                && filler.isAlive()) {
            try {
                wait(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    private Object[][] block(int b) {
        if (b == blocks.size())
            return tail;
        if (cache == null || blocks.get(b) instanceof Object[][])
            return (Object[][]) blocks.get(b);
        Object[][] block = cache.get(b);
        if (block == null) {
            long[] at = (long[]) blocks.get(b);
            try {
                byte[] data = new byte[(int) at[1]];
                raf.seek(at[0]);
                raf.readFully(data);
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
                    block = (Object[][]) in.readObject();
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            cache.put(b, block);
        }
        return block;
    }

    private void write(Object[][] block) {
        try {
            if (raf == null) {
                file = File.createTempFile("dbbuffer", ".tmp");
                file.deleteOnExit();
                raf = new RandomAccessFile(file, "rw");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(block);
            } catch (NotSerializableException e) {
                blocks.add(block);
                return;
            }
            long at = raf.length();
            raf.seek(at);
            raf.write(bytes.toByteArray());
            blocks.add(new long[] {at, bytes.size()});
            cache.put(blocks.size() - 1, block);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
