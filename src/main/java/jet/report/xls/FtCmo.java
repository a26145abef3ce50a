package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * The common object data of an OBJ record: the object type (5 chart, 8 picture, 1 to 4
 * and 0x1E shapes); then the object id and the option flags.
 */
public class FtCmo {
    public short type;
    private short objectId, flags;

    public FtCmo(short type, short objectId, short flags) {
        this.type = type;
        this.objectId = objectId;
        this.flags = flags;
    }

    void write(RandomAccessStream s) {
        s.writeShort(0x0015);
        s.writeShort(0x0012);
        s.writeShort(type);
        s.writeShort(objectId);
        s.writeShort(flags);
        s.skip(12);
    }

    static FtCmo read(RandomAccessStream s) throws IOException {
        s.readInt();
        FtCmo c = new FtCmo(s.readShort(), s.readShort(), s.readShort());
        s.readBytes(12);
        return c;
    }
}
