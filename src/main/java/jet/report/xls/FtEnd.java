package jet.report.xls;

import util.RandomAccessStream;

/** The end of an OBJ record's sub-records. */
public class FtEnd {
    void write(RandomAccessStream s) {
        s.writeInt(0);
    }
}
