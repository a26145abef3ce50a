package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The AXISLINEFORMAT record (0x1021) of a chart: which line the LINEFORMAT after it formats (0
 * axis, 1 major grid, 2 minor grid, 3 walls or floor).
 */
public class AxisLineFormat extends Record {
    public AxisLineFormat() {
        super(0x1021);
    }

    public AxisLineFormat(short which) {
        super(0x1021, pack(which));
    }
}
