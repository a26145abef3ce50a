package jet.report.xls;

/**
 * An area chart with a bar group: the bars' style, the second group's axis titles (Z x, C y).
 */
public class Bar_AreaInfo extends ChartTypeInfo {
    public short barStyle;
    public ChartLabelInfo Z;
    public ChartLabelInfo C;

    public Bar_AreaInfo() {
        super(17);
    }

    public short getBarStyle() {
        return barStyle;
    }
}
