package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The END record (0x1034) of a chart: closes what the matching BEGIN opened.
 */
public class End extends Record {
    public End() {
        super(0x1034);
    }
}
