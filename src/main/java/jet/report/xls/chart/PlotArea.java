package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The PLOTAREA record (0x1035) of a chart: the FRAME after it is the plot area's.
 */
public class PlotArea extends Record {
    public PlotArea() {
        super(0x1035);
    }
}
