package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The BAR record (0x1017) of a chart: a bar or column chart group: overlap of bars, gap between
 * categories (percent), flags.
 */
public class Bar extends Record {
    public Bar() {
        super(0x1017);
    }

    public Bar(short overlap, short gap, short flags) {
        super(0x1017, pack(overlap, gap, flags));
    }
}
