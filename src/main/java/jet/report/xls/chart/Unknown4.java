package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The ENDBLOCK record (0x0853) of a chart: closes a block of future records. The payload given
 * starts with the future-record header (this record's id and 0).
 */
public class Unknown4 extends Record {
    public Unknown4() {
        super(0x0853);
    }

    public Unknown4(byte[] data) {
        super(0x0853, (byte[]) data.clone());
    }
}
