package jet.report.xls;

/**
 * A value axis: minimum, maximum, major unit, crossing value and the flags autoFlags saying which
 * of them are automatic.
 */
public class YAxisInfo extends AxisInfo {
    public double min;
    public double max;
    public double majorUnit;
    public double crossValue;
    public short autoFlags = 0x1F;
}
