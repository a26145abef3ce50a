package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The PIE record (0x1019) of a chart: a pie chart group: angle of the first slice, donut hole size
 * and flags.
 */
public class Pie extends Record {
    public Pie() {
        super(0x1019);
    }

    public Pie(short start, short donut, short flags) {
        super(0x1019, pack(start, donut, flags));
    }
}
