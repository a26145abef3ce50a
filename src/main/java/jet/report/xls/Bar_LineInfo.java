package jet.report.xls;

/**
 * A column chart with a line group: the line's style and marker, the second group's axis titles
 * (I x, Z y).
 */
public class Bar_LineInfo extends ColumnInfo {
    public short lineStyle;
    public short markStyle = 2;
    public ChartLabelInfo I;
    public ChartLabelInfo Z;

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
