package jet.report.xls;

/**
 * A cone chart.
 */
public class ConeInfo extends BarInfo {

    public ConeInfo() {
        super(11);
    }
}
