package jet.report.xls;

/**
 * A category axis: label frequency C, major tick kind Z, labels shown B, label font and axis line.
 */
public class AxisInfo {
    public short C = 1;
    public byte Z = 2;
    public boolean B = true;
    public FontInfo labelInfo;
    public LineFormatInfo axisLine;

    public FontInfo getLabelInfo() {
        return labelInfo;
    }

    public LineFormatInfo getAxisLine() {
        return axisLine;
    }
}
