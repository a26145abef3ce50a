package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The VALUERANGE record (0x101F) of a chart: value axis scale: minimum, maximum, major and minor
 * unit, crossing value and flags (which of them are automatic).
 */
public class ValueRange extends Record {
    public ValueRange() {
        super(0x101F);
    }

    public ValueRange(double min, double max, double major, double minor, double cross,
                      short flags) {
        super(0x101F, pack(min, max, major, minor, cross, flags));
    }
}
