package jet.report.xls;

/**
 * A scatter series: the second values and their reference.
 */
public class Series2VInfo extends SeriesInfo {
    public byte[] valueRef1;
    public double[] values1;

    public byte[] getValueRef1() {
        return valueRef1;
    }

    public double[] getValues1() {
        return values1;
    }
}
