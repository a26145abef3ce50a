package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The SERIES record (0x1003) of a chart: opens a series: category and value data types and counts,
 * bubble size type and count.
 */
public class Series extends Record {
    public Series() {
        super(0x1003);
    }

    public Series(short catType, short valType, short catCount, short valCount, short bubbleType,
                  short bubbleCount) {
        super(0x1003, pack(catType, valType, catCount, valCount, bubbleType, bubbleCount));
    }
}
