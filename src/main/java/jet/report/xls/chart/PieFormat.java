package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The PIEFORMAT record (0x100B) of a chart: how far a slice is pulled out, percent of the radius.
 */
public class PieFormat extends Record {
    public PieFormat() {
        super(0x100B);
    }

    public PieFormat(short explode) {
        super(0x100B, pack(explode));
    }
}
