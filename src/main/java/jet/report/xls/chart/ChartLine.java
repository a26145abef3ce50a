package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The CHARTLINE record (0x101C) of a chart: drop lines (0), high-low lines (1) or series lines
 * (2).
 */
public class ChartLine extends Record {
    public ChartLine() {
        super(0x101C);
    }

    public ChartLine(short kind) {
        super(0x101C, pack(kind));
    }
}
