package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The BEGIN record (0x1033) of a chart: opens the records of the chart element before it.
 */
public class Begin extends Record {
    public Begin() {
        super(0x1033);
    }
}
