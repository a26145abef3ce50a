package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The LEGEND record (0x1015) of a chart: position and size, where it is docked, spacing (medium)
 * and flags.
 */
public class Legend extends Record {
    public Legend() {
        super(0x1015);
    }

    public Legend(int x, int y, int dx, int dy, byte docked, short flags) {
        super(0x1015, pack(x, y, dx, dy, docked, (byte) 1, flags));
    }
}
