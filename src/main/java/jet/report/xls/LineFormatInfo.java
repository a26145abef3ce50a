package jet.report.xls;

/**
 * A line's format: RGB colour B, pattern I, weight Z and flags C.
 */
public class LineFormatInfo {
    public int B;
    public short I;
    public short Z;
    public short C;
}
