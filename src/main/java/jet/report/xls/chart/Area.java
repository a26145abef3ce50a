package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The AREA record (0x101A) of a chart: an area chart group; flags (stacked, percent, shadow).
 */
public class Area extends Record {
    public Area() {
        super(0x101A);
    }

    public Area(short flags) {
        super(0x101A, pack(flags));
    }
}
