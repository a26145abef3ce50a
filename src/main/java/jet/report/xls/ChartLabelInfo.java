package jet.report.xls;

/**
 * A chart's title or axis title: position and size (x, y, I, Z), text B, font and area.
 */
public class ChartLabelInfo {
    public int x;
    public int y;
    public int I;
    public int Z;
    public String B;
    public FontInfo font;
    public ChartAreaInfo area;

    public FontInfo getFontInfo() {
        return font;
    }

    public ChartAreaInfo getLabelAreaInfo() {
        return area;
    }
}
