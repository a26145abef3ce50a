package jet.ie;

import java.io.IOException;

import jet.ie.io.PJFDataInput;
import jet.ie.io.PJFDataOutput;

/**
 * The head of each report block of a result file: the mark and format version that tell a
 * result block, and the facts of the run that hold for all its pages.
 */
public class RSTBlockHeader {
    /** "RSTB". */
    static final int MAGIC = 0x52535442;
    static final int VERSION = 1;

    int resolution;
    String encoding;

    void write(PJFDataOutput out) throws IOException {
        out.writeInt(MAGIC);
        out.writeInt(VERSION);
        out.writeInt(resolution);
        out.writeString(encoding);
    }

    /** Reads a header; a block of another kind or version is refused. */
    static RSTBlockHeader read(PJFDataInput in) throws IOException, VersionException {
        if (in.readInt() != MAGIC)
            throw new VersionException(407020);
        if (in.readInt() != VERSION)
            throw new VersionException(407021);
        RSTBlockHeader h = new RSTBlockHeader();
        h.resolution = in.readInt();
        h.encoding = in.readString();
        return h;
    }
}
