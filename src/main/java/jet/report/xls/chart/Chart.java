package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The CHART record (0x1002) of a chart: position and size of the chart area in points (16.16 fixed
 * point).
 */
public class Chart extends Record {
    public Chart() {
        super(0x1002);
    }

    public Chart(int x, int y, int dx, int dy) {
        super(0x1002, pack(x, y, dx, dy));
    }
}
