package util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * A growable in-memory byte buffer with a movable pointer, used to build and parse records.
 * All numbers are little-endian, as in BIFF and OLE2 files. Writing past the end grows the
 * buffer; {@link #size()} is the end of the data written or read so far.
 */
public class RandomAccessStream {
    private byte[] buf;
    private int pos;
    private int count;

    public RandomAccessStream() {
        this(8192);
    }

    public RandomAccessStream(int capacity) {
        buf = new byte[Math.max(capacity, 16)];
    }

    public void seek(int p) {
        pos = p;
    }

    public int getPointer() {
        return pos;
    }

    /** End of the data held. */
    public int size() {
        return count;
    }

    /** Bytes between the pointer and the end of the data. */
    public int available() {
        return count - pos;
    }

    private void ensure(int n) {
        if (pos + n > buf.length) {
            byte[] b = new byte[Math.max(buf.length * 2, pos + n)];
            System.arraycopy(buf, 0, b, 0, count);
            buf = b;
        }
    }

    private void advance(int n) {
        pos += n;
        if (pos > count) {
            count = pos;
        }
    }

    public void writeByte(int v) {
        ensure(1);
        buf[pos] = (byte) v;
        advance(1);
    }

    public void writeShort(int v) {
        ensure(2);
        buf[pos] = (byte) v;
        buf[pos + 1] = (byte) (v >> 8);
        advance(2);
    }

    public void writeInt(int v) {
        ensure(4);
        for (int i = 0; i < 4; i++) {
            buf[pos + i] = (byte) (v >> (8 * i));
        }
        advance(4);
    }

    public void writeLong(long v) {
        writeInt((int) v);
        writeInt((int) (v >>> 32));
    }

    public void writeDouble(double v) {
        writeLong(Double.doubleToLongBits(v));
    }

    public void write(byte[] b) {
        write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) {
        ensure(len);
        System.arraycopy(b, off, buf, pos, len);
        advance(len);
    }

    /** Writes n zero bytes. */
    public void skip(int n) {
        ensure(n);
        java.util.Arrays.fill(buf, pos, pos + n, (byte) 0);
        advance(n);
    }

    /** Writes the 16-bit value v at position p without moving the pointer. */
    public void putShort(int p, int v) {
        buf[p] = (byte) v;
        buf[p + 1] = (byte) (v >> 8);
    }

    private void need(int n) throws IOException {
        if (pos + n > count) {
            throw new IOException("read past the end of the record data at " + pos);
        }
    }

    public int readByte() throws IOException {
        need(1);
        return buf[pos++];
    }

    public short readShort() throws IOException {
        need(2);
        short v = (short) ((buf[pos] & 0xFF) | (buf[pos + 1] << 8));
        pos += 2;
        return v;
    }

    public int readInt() throws IOException {
        need(4);
        int v = 0;
        for (int i = 3; i >= 0; i--) {
            v = (v << 8) | (buf[pos + i] & 0xFF);
        }
        pos += 4;
        return v;
    }

    public long readLong() throws IOException {
        long lo = readInt() & 0xFFFFFFFFL;
        return lo | ((long) readInt() << 32);
    }

    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    public byte[] readBytes(int n) throws IOException {
        need(n);
        byte[] b = new byte[n];
        System.arraycopy(buf, pos, b, 0, n);
        pos += n;
        return b;
    }

    /** Copies n bytes starting at position p, without moving the pointer. */
    public byte[] copy(int p, int n) {
        byte[] b = new byte[n];
        System.arraycopy(buf, p, b, 0, n);
        return b;
    }

    /** Writes the first n bytes of the buffer to out. */
    public void write(int n, OutputStream out) throws IOException {
        out.write(buf, 0, n);
    }

    /** Writes the first n bytes of the buffer to out. */
    public void write(int n, RandomAccessFile out) throws IOException {
        out.write(buf, 0, n);
    }

    /**
     * Reads n bytes from in into the buffer at the pointer and returns n. The pointer stays at
     * the start of the bytes read, so the record they hold can be parsed next, and the data ends
     * after them.
     */
    public int read(int n, RandomAccessFile in) throws IOException {
        ensure(n);
        in.readFully(buf, pos, n);
        count = pos + n;
        return n;
    }
}
