package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The DATAFORMAT record (0x1006) of a chart: opens the format of a point (index, -1 for the whole
 * series), series index, series order and flags.
 */
public class DataFormat1 extends Record {
    public DataFormat1() {
        super(0x1006);
    }

    public DataFormat1(short point, short series, short order, short flags) {
        super(0x1006, pack(point, series, order, flags));
    }
}
