package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The UNITS record (0x1001) of a chart: always 0.
 */
public class Units extends Record {
    public Units() {
        super(0x1001, pack((short) 0));
    }
}
