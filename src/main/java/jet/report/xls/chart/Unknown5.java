package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The CATLAB record (0x0856) of a chart: category axis label options (offset, alignment). The
 * payload given starts with the future-record header (this record's id and 0).
 */
public class Unknown5 extends Record {
    public Unknown5() {
        super(0x0856);
    }

    public Unknown5(byte[] data) {
        super(0x0856, (byte[]) data.clone());
    }
}
