package jet.ie.io;

import java.io.DataOutputStream;
import java.io.IOException;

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
}
