package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The PLOTGROWTH record (0x1064) of a chart: horizontal and vertical growth of the plot area's
 * fonts (16.16 fixed point).
 */
public class PlotGrowth extends Record {
    public PlotGrowth() {
        super(0x1064);
    }

    public PlotGrowth(int dx, int dy) {
        super(0x1064, pack(dx, dy));
    }
}
