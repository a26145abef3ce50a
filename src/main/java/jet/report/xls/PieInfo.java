package jet.report.xls;

/**
 * A pie chart: angle of the first slice, donut hole size and how far slices are pulled out
 * (percent).
 */
public class PieInfo extends ChartTypeInfo {
    public short anStart;
    public short pcDonut;
    public short explodedPercent;

    public PieInfo() {
        super(1);
    }

    public short getAnStart() {
        return anStart;
    }

    public short getPcDonut() {
        return pcDonut;
    }

    public short getExplodedPercent() {
        return explodedPercent;
    }
}
