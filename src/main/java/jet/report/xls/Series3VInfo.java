package jet.report.xls;

/**
 * A bubble series: the bubble sizes and their reference.
 */
public class Series3VInfo extends Series2VInfo {
    public byte[] valueRef2;
    public double[] values2;

    public byte[] getValueRef2() {
        return valueRef2;
    }

    public double[] getValues2() {
        return values2;
    }
}
