package jet.report.xls;

/**
 * A chart's legend: position and size (x, y, width, height), dock place (7 not docked), flags,
 * font and area.
 */
public class LegendInfo {
    public int x;
    public int y;
    public int width;
    public int height;
    public byte dock;
    public short flags = 0x1F;
    public FontInfo font;
    public ChartAreaInfo area;

    public FontInfo getFontInfo() {
        return font;
    }

    public ChartAreaInfo getLegendArea() {
        return area;
    }
}
