package jet.report.xls;

/**
 * A bar chart: overlap of the bars and gap between categories, in percent.
 */
public class BarInfo extends ChartTypeInfo {
    public short spbBars;
    public short spbCats = 150;

    public BarInfo() {
        super(2);
    }

    protected BarInfo(int chartType) {
        super(chartType);
    }

    public short getSpbBars() {
        return spbBars;
    }

    public short getSpbCats() {
        return spbCats;
    }
}
