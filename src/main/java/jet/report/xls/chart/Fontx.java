package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The FONTX record (0x1026) of a chart: the font of the text it belongs to.
 */
public class Fontx extends Record {
    public Fontx() {
        super(0x1026);
    }

    public Fontx(short font) {
        super(0x1026, pack(font));
    }
}
