package jet.report.xls;

/**
 * A high-low (13) or stock (14) chart: the marker of its points.
 */
public class StockInfo extends ChartTypeInfo {
    public short markStyle = 2;

    public StockInfo(int chartType) {
        super(chartType);
    }

    public short getMarkStyle() {
        return markStyle;
    }
}
