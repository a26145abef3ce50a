package jet.ie.io;

import java.io.IOException;
import java.io.OutputStream;

import jet.util.RAFile;

/** Writes into a random access file at a position that can be moved, through a buffer. */
public class FileBlockOutputStream extends OutputStream {

    private final RAFile file;
    private final byte[] buf = new byte[8192];
    private int count;

    public FileBlockOutputStream(RAFile file) {
        this.file = file;
    }

    public void write(int b) throws IOException {
        if (count == buf.length) {
            flush();
        }
        buf[count++] = (byte) b;
    }

    public void write(byte[] b, int off, int len) throws IOException {
        if (len >= buf.length) {
            flush();
            file.write(b, off, len);
            return;
        }
        if (count + len > buf.length) {
            flush();
        }
        System.arraycopy(b, off, buf, count, len);
        count += len;
    }

    public void flush() throws IOException {
        if (count > 0) {
            file.write(buf, 0, count);
            count = 0;
        }
    }

    /** Position of the next byte written. */
    public long getPosition() throws IOException {
        return file.getFilePointer() + count;
    }

    public void seek(long pos) throws IOException {
        flush();
        file.seek(pos);
    }

    public long length() throws IOException {
        flush();
        return file.length();
    }

    /** Writes what is buffered; the file itself stays open for its owner to close. */
    public void close() throws IOException {
        flush();
    }
}
