package jet.report.xls;

/**
 * An area of a chart: its frame kind (0 plain, 4 shadowed), border and fill.
 */
public class ChartAreaInfo {
    public short border;
    public LineFormatInfo borderFormat;
    public AreaFormatInfo areaFormat;

    public short getBorder() {
        return border;
    }

    public LineFormatInfo getBorderFormat() {
        return borderFormat;
    }

    public AreaFormatInfo getAreaFormat() {
        return areaFormat;
    }
}
