package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The RADAR record (0x103E) of a chart: a radar chart group; flags.
 */
public class Radar extends Record {
    public Radar() {
        super(0x103E);
    }

    public Radar(short flags) {
        super(0x103E, pack(flags, (short) 0));
    }
}
