package jet.report.xls;

/**
 * A line's format: RGB colour, pattern, weight and flags.
 */
public class LineFormatInfo {
    public int color;
    public short pattern;
    public short weight;
    public short flags;
}
