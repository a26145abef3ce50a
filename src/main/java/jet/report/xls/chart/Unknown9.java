package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The YMULT record (0x0857) of a chart: display units of a value axis. The payload given starts
 * with the future-record header (this record's id and 0).
 */
public class Unknown9 extends Record {
    public Unknown9() {
        super(0x0857);
    }

    public Unknown9(byte[] data) {
        super(0x0857, (byte[]) data.clone());
    }
}
