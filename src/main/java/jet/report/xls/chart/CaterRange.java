package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The CATSERRANGE record (0x1020) of a chart: category axis: where the value axis crosses, label
 * and tick frequency, flags.
 */
public class CaterRange extends Record {
    public CaterRange() {
        super(0x1020);
    }

    public CaterRange(short cross, short labelFrequency, short tickFrequency, short flags) {
        super(0x1020, pack(cross, labelFrequency, tickFrequency, flags));
    }
}
