package jet.report.xls;

/**
 * A bar of pie or pie of pie chart: automatic split (I), split kind, split position (C), split
 * percent (B), size of the second pie (D), gap (F), split value (S) and flags (J).
 */
public class BoPPoPInfo extends ChartTypeInfo {
    public byte I;
    public short split;
    public short C;
    public short B;
    public short D = 75;
    public short F = 100;
    public double S;
    public short J;

    public BoPPoPInfo() {
        super(9);
    }

    public short getSpit() {
        return split;
    }
}
