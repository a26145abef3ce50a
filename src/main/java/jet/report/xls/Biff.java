package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * A BIFF8 record: a 16-bit record id, a 16-bit payload length and the payload, all
 * little-endian. A payload longer than {@link #MAX_DATA} bytes goes on in CONTINUE records.
 * Subclasses describe their payload once in {@link #fields()} through the helpers below, which
 * write the values on output and read them back on input.
 */
public abstract class Biff {
    /** Largest payload of one record. */
    public static final int MAX_DATA = 8224;
    static final int CONTINUE = 0x003C;

    /** Payload length in bytes, without the record header. */
    public int length;
    protected final int id;

    private RandomAccessStream io;
    private boolean writing;
    private int inputStart;

    protected Biff(int id) {
        this.id = id;
    }

    /** Writes (on output) or reads (on input) the payload through s, i, b, d, raw. */
    protected abstract void fields() throws IOException;

    private void fields(RandomAccessStream s, boolean write) throws IOException {
        io = s;
        writing = write;
        try {
            fields();
        } finally {
            io = null;
        }
    }

    /**
     * Writes the whole record at the stream's pointer and returns the number of bytes written,
     * CONTINUE records included.
     */
    public int output(RandomAccessStream s) throws IOException {
        int start = s.getPointer();
        s.writeShort(id);
        s.writeShort(0);
        fields(s, true);
        return close(s, start);
    }

    /**
     * Sets the length of the record written from start, splitting a long payload into the
     * record and CONTINUE records of at most MAX_DATA bytes each. Returns the bytes written.
     */
    protected int close(RandomAccessStream s, int start) {
        length = s.getPointer() - start - 4;
        if (length <= MAX_DATA) {
            s.putShort(start + 2, length);
            return length + 4;
        }
        byte[] data = s.copy(start + 4, length);
        s.seek(start);
        for (int off = 0; off < data.length; off += MAX_DATA) {
            int n = Math.min(MAX_DATA, data.length - off);
            s.writeShort(off == 0 ? id : CONTINUE);
            s.writeShort(n);
            s.write(data, off, n);
        }
        return s.getPointer() - start;
    }

    /** Reads the payload of {@link #length} bytes at the stream's pointer. */
    public void input(RandomAccessStream s) throws IOException {
        inputStart = s.getPointer();
        fields(s, false);
    }

    /** Bytes the record takes in the file, headers included. */
    public int getLength() {
        try {
            return output(new RandomAccessStream(length + 64));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The payload bytes as output writes them (CONTINUE headers excluded). */
    byte[] payload() throws IOException {
        RandomAccessStream s = new RandomAccessStream();
        s.writeInt(0);
        fields(s, true);
        return s.copy(4, s.getPointer() - 4);
    }

    protected boolean writing() {
        return writing;
    }

    protected RandomAccessStream io() {
        return io;
    }

    /** Payload bytes not read yet. */
    protected int remaining() {
        return length - (io.getPointer() - inputStart);
    }

    protected short s(int v) throws IOException {
        if (writing) {
            io.writeShort(v);
            return (short) v;
        }
        return io.readShort();
    }

    /** An unsigned 16-bit value. */
    protected int u(int v) throws IOException {
        return s(v) & 0xFFFF;
    }

    protected int i(int v) throws IOException {
        if (writing) {
            io.writeInt(v);
            return v;
        }
        return io.readInt();
    }

    protected byte b(int v) throws IOException {
        if (writing) {
            io.writeByte(v);
            return (byte) v;
        }
        return (byte) io.readByte();
    }

    protected double d(double v) throws IOException {
        if (writing) {
            io.writeDouble(v);
            return v;
        }
        return io.readDouble();
    }

    /** Writes v, or reads n bytes (the rest of the payload when n is negative). */
    protected byte[] raw(byte[] v, int n) throws IOException {
        if (writing) {
            if (v != null) {
                io.write(v);
            }
            return v;
        }
        return io.readBytes(n < 0 ? remaining() : n);
    }
}
