package jet.report.xls;

/**
 * A picture to place on a sheet: where (I), the picture's bytes (D), its display flags (B, the low
 * word of the OfficeArt picture flags, such as gray scale) and its border: colour (-1 none),
 * weight in points and dash style.
 */
public class ImgInfo {
    public ChartLocInfo I;
    public byte[] D;
    public short B;
    public int borderColor = -1;
    public int borderWeight;
    public short borderStyle;

    public ImgInfo(ChartLocInfo location, byte[] picture) {
        I = location;
        D = picture;
    }

    public int getBColor() {
        return borderColor;
    }

    public int getBWeight() {
        return borderWeight;
    }

    public short getBStyle() {
        return borderStyle;
    }
}
