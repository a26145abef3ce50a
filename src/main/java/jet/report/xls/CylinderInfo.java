package jet.report.xls;

/**
 * A cylinder chart.
 */
public class CylinderInfo extends BarInfo {

    public CylinderInfo() {
        super(10);
    }
}
