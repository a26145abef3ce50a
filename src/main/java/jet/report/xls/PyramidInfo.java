package jet.report.xls;

/**
 * A pyramid chart.
 */
public class PyramidInfo extends BarInfo {

    public PyramidInfo() {
        super(12);
    }
}
