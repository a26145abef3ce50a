package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The STARTBLOCK record (0x0852) of a chart: opens a block of future records. The payload given
 * starts with the future-record header (this record's id and 0).
 */
public class Unknown3 extends Record {
    public Unknown3() {
        super(0x0852);
    }

    public Unknown3(byte[] data) {
        super(0x0852, (byte[]) data.clone());
    }
}
