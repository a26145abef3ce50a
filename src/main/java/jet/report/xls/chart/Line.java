package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The LINE record (0x1018) of a chart: a line chart group; flags (stacked, percent, shadow).
 */
public class Line extends Record {
    public Line() {
        super(0x1018);
    }

    public Line(short flags) {
        super(0x1018, pack(flags));
    }
}
