package jet.report.xls;

/**
 * A chart's legend: position and size (x, y, I, Z), where it is docked C (7 not docked), flags B,
 * font and area.
 */
public class LegendInfo {
    public int x;
    public int y;
    public int I;
    public int Z;
    public byte C;
    public short B = 0x1F;
    public FontInfo font;
    public ChartAreaInfo area;

    public FontInfo getFontInfo() {
        return font;
    }

    public ChartAreaInfo getLegendArea() {
        return area;
    }
}
