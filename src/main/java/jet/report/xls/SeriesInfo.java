package jet.report.xls;

/**
 * A series of a chart: number of values, name and values as references (formula tokens), the
 * series text, the values themselves and the formats of its points.
 */
public class SeriesInfo {
    public int num;
    public byte[] name;
    public String text;
    public byte[] valueRef;
    public double[] values;
    public SeriesPattern[] patterns;

    public int getNum() {
        return num;
    }

    public byte[] getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public byte[] getValueRef() {
        return valueRef;
    }

    public double[] getValues() {
        return values;
    }

    public SeriesPattern[] getSeriesPatterns() {
        return patterns;
    }
}
