package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The CHARTFORMAT record (0x1014) of a chart: opens a chart group; 16 reserved bytes, flags
 * (each point its own colour) and the drawing order of the group.
 */
public class ChartFormat extends Record {
    public ChartFormat() {
        super(0x1014);
    }

    public ChartFormat(short flags, short order) {
        super(0x1014, pack(new byte[16], flags, order));
    }
}
