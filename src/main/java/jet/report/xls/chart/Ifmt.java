package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The IFMT record (0x104E) of a chart: the number format of an axis' labels.
 */
public class Ifmt extends Record {
    public Ifmt() {
        super(0x104E);
    }

    public Ifmt(short format) {
        super(0x104E, pack(format));
    }
}
