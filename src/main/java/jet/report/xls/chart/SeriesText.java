package jet.report.xls.chart;

import jet.report.xls.BUnicode;
import jet.report.xls.Record;
import util.RandomAccessStream;

/** The SERIESTEXT record (0x100D) of a chart: a text of a series or of a chart text. */
public class SeriesText extends Record {
    public SeriesText() {
        super(0x100D);
    }

    public SeriesText(short id, String text) {
        super(0x100D, text(id, text));
    }

    private static byte[] text(short id, String text) {
        RandomAccessStream s = new RandomAccessStream(64);
        s.writeShort(id);
        BUnicode.writeShort(s, text == null ? "" : text);
        return s.copy(0, s.getPointer());
    }
}
