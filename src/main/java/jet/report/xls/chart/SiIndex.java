package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The SIINDEX record (0x1065) of a chart: which data the cells after it hold (1 values, 2
 * categories, 3 bubble sizes).
 */
public class SiIndex extends Record {
    public SiIndex() {
        super(0x1065);
    }

    public SiIndex(short which) {
        super(0x1065, pack(which));
    }
}
