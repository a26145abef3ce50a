package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The ENDOBJECT record (0x0855) of a chart: closes a future chart object. The payload given starts
 * with the future-record header (this record's id and 0).
 */
public class Unknown8 extends Record {
    public Unknown8() {
        super(0x0855);
    }

    public Unknown8(byte[] data) {
        super(0x0855, (byte[]) data.clone());
    }
}
