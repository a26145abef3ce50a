package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The DROPBAR record (0x103D) of a chart: up or down bars of a line chart; the gap between them
 * (150 percent).
 */
public class DropBar extends Record {
    public DropBar() {
        super(0x103D, pack((short) 150));
    }
}
