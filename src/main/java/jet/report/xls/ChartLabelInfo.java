package jet.report.xls;

/**
 * A chart's title or axis title: position and size (x, y, width, height), text, font and area.
 */
public class ChartLabelInfo {
    public int x;
    public int y;
    public int width;
    public int height;
    public String text;
    public FontInfo font;
    public ChartAreaInfo area;

    public FontInfo getFontInfo() {
        return font;
    }

    public ChartAreaInfo getLabelAreaInfo() {
        return area;
    }
}
