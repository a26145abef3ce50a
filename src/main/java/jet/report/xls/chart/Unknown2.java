package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The CHARTFRTINFO record (0x0850) of a chart: versions of the future records of the chart. The
 * payload given starts with the future-record header (this record's id and 0).
 */
public class Unknown2 extends Record {
    public Unknown2() {
        super(0x0850);
    }

    public Unknown2(byte[] data) {
        super(0x0850, (byte[]) data.clone());
    }
}
