package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The SURFACE record (0x103F) of a chart: a surface chart group; flags.
 */
public class Surface extends Record {
    public Surface() {
        super(0x103F);
    }

    public Surface(short flags) {
        super(0x103F, pack(flags));
    }
}
