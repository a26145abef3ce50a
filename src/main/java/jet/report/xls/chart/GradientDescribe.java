package jet.report.xls.chart;

/** A gradient fill of a chart area (fill type 5 to 7 in desc). */
public class GradientDescribe extends GelFrame {
    public GradientDescribe(int[] desc) {
        super(desc, null, null);
    }
}
