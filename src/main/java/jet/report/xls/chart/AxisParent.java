package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The AXISPARENT record (0x1041) of a chart: an axis group (0 primary, 1 secondary) with its
 * position and size.
 */
public class AxisParent extends Record {
    public AxisParent() {
        super(0x1041);
    }

    public AxisParent(short index, int x, int y, int dx, int dy) {
        super(0x1041, pack(index, x, y, dx, dy));
    }
}
