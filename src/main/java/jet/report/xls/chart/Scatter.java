package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The SCATTER record (0x101B) of a chart: a scatter or bubble chart group: bubble size ratio, what
 * the size means, flags.
 */
public class Scatter extends Record {
    public Scatter() {
        super(0x101B);
    }

    public Scatter(short ratio, short sizeKind, short flags) {
        super(0x101B, pack(ratio, sizeKind, flags));
    }
}
