package jet.report.xls;

/**
 * A value axis: minimum F, maximum D, major unit J, crossing value S and the flags A saying which
 * of them are automatic.
 */
public class YAxisInfo extends AxisInfo {
    public double F;
    public double D;
    public double J;
    public double S;
    public short A = 0x1F;
}
