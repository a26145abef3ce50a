package jet.report.xls;

/**
 * A marker's format: foreground I and background Z (RGB), kind B, flags D and size C in points.
 */
public class MarkerFormatInfo {
    public int I;
    public int Z;
    public short B = 2;
    public short D;
    public int C = 5;
}
