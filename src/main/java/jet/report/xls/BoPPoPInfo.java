package jet.report.xls;

/**
 * A bar of pie or pie of pie chart: automatic split, split kind, split position, split
 * percent, size of the second pie, gap, split value and flags.
 */
public class BoPPoPInfo extends ChartTypeInfo {
    public byte autoSplit;
    public short split;
    public short splitPos;
    public short splitPercent;
    public short secondPieSize = 75;
    public short gap = 100;
    public double splitValue;
    public short flags;

    public BoPPoPInfo() {
        super(9);
    }

    public short getSplit() {
        return split;
    }
}
