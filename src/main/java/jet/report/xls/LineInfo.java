package jet.report.xls;

/**
 * A line chart: the marker of its points.
 */
public class LineInfo extends ChartTypeInfo {
    public short markStyle = 2;

    public LineInfo() {
        super(4);
    }

    protected LineInfo(int chartType) {
        super(chartType);
    }

    public short getMarkStyle() {
        return markStyle;
    }
}
