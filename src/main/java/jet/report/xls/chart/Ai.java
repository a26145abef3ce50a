package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The BRAI record (0x1051) of a chart: where a series' name (0), values (1), categories (2) or
 * bubble sizes (3) come from: automatic (0), typed in (1) or a reference (2), with flags, number
 * format and the reference's formula tokens.
 */
public class Ai extends Record {
    public Ai() {
        super(0x1051);
    }

    public Ai(byte which, byte kind, short flags, short format, byte[] formula) {
        super(0x1051, pack(which, kind, flags, format,
                           (short) (formula == null ? 0 : formula.length),
                           formula == null ? new byte[0] : formula));
    }
}
