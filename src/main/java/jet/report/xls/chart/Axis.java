package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The AXIS record (0x101D) of a chart: opens an axis; its kind (0 category, 1 value, 2 series).
 */
public class Axis extends Record {
    public Axis() {
        super(0x101D);
    }

    public Axis(short type) {
        super(0x101D, pack(type, new byte[16]));
    }
}
