package jet.report.xls;

/**
 * A chart of two line groups: the second one's style and marker, its axis titles.
 */
public class Line_LineInfo extends LineInfo {
    public short lineStyle;
    public short markStyle2 = 2;
    public ChartLabelInfo xTitle2;
    public ChartLabelInfo yTitle2;

    public Line_LineInfo() {
        super(16);
    }

    public short getLineStyle() {
        return lineStyle;
    }

    public short getMarkStyle2() {
        return markStyle2;
    }
}
