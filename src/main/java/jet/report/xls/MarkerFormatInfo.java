package jet.report.xls;

/**
 * A marker's format: foreground and background (RGB), kind, flags and size in points.
 */
public class MarkerFormatInfo {
    public int foreground;
    public int background;
    public short kind = 2;
    public short flags;
    public int size = 5;
}
