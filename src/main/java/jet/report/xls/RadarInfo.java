package jet.report.xls;

/**
 * A radar chart, filled or not.
 */
public class RadarInfo extends ChartTypeInfo {
    public boolean filled;

    public RadarInfo() {
        super(6);
    }

    public boolean isFilled() {
        return filled;
    }
}
