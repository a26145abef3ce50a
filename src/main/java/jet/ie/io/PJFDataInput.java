/*
 * Reads values from a random access file through the inner Block stream, which fills a buffer one
 * block at a time. DataInputStream's readers pull their bytes from that buffer, so the file
 * pointer runs ahead of the read position by the bytes not yet used. seek moves the file and
 * empties the buffer, and readString reads length-prefixed UTF-8 text.
 */
package jet.ie.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import jet.util.RAFile;

/** Reads primitive values and text from a file at a position that can be moved, through a buffer. */
public class PJFDataInput extends DataInputStream {

    private final Block block;

    public PJFDataInput(RAFile file) {
        this(new Block(file));
    }

    private PJFDataInput(Block block) {
        super(block);
        this.block = block;
    }

    /** Position of the next byte read. */
    public long getPosition() throws IOException {
        // The file pointer sits after the whole buffered block, so the unused bytes are
        // subtracted; for example, pointer 8192, count 8192 and pos 100 give 100.
        return block.file.getFilePointer() - (block.count - block.pos);
    }

    public void seek(long pos) throws IOException {
        block.file.seek(pos);
        // Emptying the buffer makes the next read fill from the new position instead of returning
        // bytes from the old one.
        block.count = block.pos = 0;
    }

    public long length() throws IOException {
        return block.file.length();
    }

    /** Reads a text written by PJFDataOutput.writeString. */
    public String readString() throws IOException {
        int n = readInt();
        // A count larger than the whole file is rejected before the array is allocated.
        if (n < -1 || n > length())
            throw new IOException("bad text length " + n);
        if (n == -1)
            return null;
        byte[] b = new byte[n];
        readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /** Closes the file. */
    public void close() throws IOException {
        block.file.close();
    }

    private static class Block extends InputStream {
        final RAFile file;
        final byte[] buf = new byte[8192];
        int pos, count;

        Block(RAFile file) {
            this.file = file;
        }

        private boolean fill() throws IOException {
            pos = 0;
            // A negative return at end of file becomes count 0, so read returns -1.
            count = Math.max(0, file.read(buf));
            return count > 0;
        }

        public int read() throws IOException {
            if (pos >= count && !fill())
                return -1;
            return buf[pos++] & 0xff;
        }

        public int read(byte[] b, int off, int len) throws IOException {
            if (len == 0)
                return 0;
            if (pos >= count && !fill())
                return -1;
            // Returns at most what remains in the buffer; readFully calls again for the rest.
            int n = Math.min(len, count - pos);
            System.arraycopy(buf, pos, b, off, n);
            pos += n;
            return n;
        }
    }
}
