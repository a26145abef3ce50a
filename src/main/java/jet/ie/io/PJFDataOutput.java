package jet.ie.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Writes primitive values and text into a file whose write position can be moved back. */
public class PJFDataOutput extends DataOutputStream {

    private final FileBlockOutputStream block;

    public PJFDataOutput(FileBlockOutputStream out) {
        super(out);
        this.block = out;
    }

    /** Position of the next byte written. */
    public long getPosition() throws IOException {
        flush();
        return block.getPosition();
    }

    public void seek(long pos) throws IOException {
        flush();
        block.seek(pos);
    }

    public long length() throws IOException {
        flush();
        return block.length();
    }

    /** Writes a text of any length, or null: its UTF-8 byte count (-1 for null) and the bytes. */
    public void writeString(String s) throws IOException {
        if (s == null) {
            writeInt(-1);
            return;
        }
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeInt(b.length);
        write(b);
    }
}
