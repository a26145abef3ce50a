package jet.report.xls.chart;

import java.io.IOException;

import jet.report.xls.Biff;
import jet.report.xls.Record;
import util.RandomAccessStream;

/**
 * The FRTWRAPPER record (0x0851) of a chart: wraps a whole record (header and payload) inside
 * a future block, after the future-record header.
 */
public class Unknown6 extends Record {
    public Unknown6() {
        super(0x0851);
    }

    public Unknown6(Biff wrapped) throws IOException {
        super(0x0851, wrap(wrapped));
    }

    private static byte[] wrap(Biff wrapped) throws IOException {
        RandomAccessStream s = new RandomAccessStream(64);
        s.writeShort(0x0851);
        s.writeShort(0);
        wrapped.output(s);
        return s.copy(0, s.getPointer());
    }
}
