package jet.report.xls;

/**
 * The plot of a chart of two groups: the second value axis.
 */
public class ChartPaper2DInfo extends ChartPaperInfo {
    public YAxisInfo y2Axis;

    public YAxisInfo getY2Axis() {
        return y2Axis;
    }
}
