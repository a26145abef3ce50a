package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The RADARAREA record (0x1040) of a chart: a filled radar chart group; flags.
 */
public class RadarArea extends Record {
    public RadarArea() {
        super(0x1040);
    }

    public RadarArea(short flags) {
        super(0x1040, pack(flags, (short) 0));
    }
}
