package jet.report.xls;

/**
 * An area chart with a bar group: the bars' style, the second group's axis titles.
 */
public class Bar_AreaInfo extends ChartTypeInfo {
    public short barStyle;
    public ChartLabelInfo xTitle2;
    public ChartLabelInfo yTitle2;

    public Bar_AreaInfo() {
        super(17);
    }

    public short getBarStyle() {
        return barStyle;
    }
}
