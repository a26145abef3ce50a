package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The AXESUSED record (0x1046) of a chart: the number of axis groups (1 or 2).
 */
public class AxesUsed extends Record {
    public AxesUsed() {
        super(0x1046);
    }

    public AxesUsed(short count) {
        super(0x1046, pack(count));
    }
}
