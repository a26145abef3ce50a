package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The STARTOBJECT record (0x0854) of a chart: opens a future chart object. The payload given
 * starts with the future-record header (this record's id and 0).
 */
public class Unknown7 extends Record {
    public Unknown7() {
        super(0x0854);
    }

    public Unknown7(byte[] data) {
        super(0x0854, (byte[]) data.clone());
    }
}
