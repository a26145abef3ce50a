package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The FRAME record (0x1032) of a chart: opens the frame of an area: kind (0 plain, 4 shadowed) and
 * flags.
 */
public class Frame extends Record {
    public Frame() {
        super(0x1032);
    }

    public Frame(short kind, short flags) {
        super(0x1032, pack(kind, flags));
    }
}
