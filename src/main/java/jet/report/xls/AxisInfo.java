package jet.report.xls;

/**
 * A category axis: label frequency, major tick kind, labels shown, label font and axis line.
 */
public class AxisInfo {
    public short labelFrequency = 1;
    public byte tickKind = 2;
    public boolean labelsShown = true;
    public FontInfo labelInfo;
    public LineFormatInfo axisLine;

    public FontInfo getLabelInfo() {
        return labelInfo;
    }

    public LineFormatInfo getAxisLine() {
        return axisLine;
    }
}
