package jet.report.xls;

/**
 * A column chart with a line group: the line's style and marker, the second group's axis titles.
 */
public class Bar_LineInfo extends ColumnInfo {
    public short lineStyle;
    public short markStyle = 2;
    public ChartLabelInfo xTitle2;
    public ChartLabelInfo yTitle2;

    public Bar_LineInfo() {
        super(15);
    }

    public short getLineStyle() {
        return lineStyle;
    }

    public short getMarkStyle() {
        return markStyle;
    }
}
