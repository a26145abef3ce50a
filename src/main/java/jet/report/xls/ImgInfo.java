package jet.report.xls;

/**
 * A picture to place on a sheet: where, the picture's bytes, its display flags (the low
 * word of the OfficeArt picture flags, such as gray scale) and its border: colour (-1 none),
 * weight in points and dash style.
 */
public class ImgInfo {
    public ChartLocInfo location;
    public byte[] picture;
    public short flags;
    public int borderColor = -1;
    public int borderWeight;
    public short borderStyle;

    public ImgInfo(ChartLocInfo location, byte[] picture) {
        this.location = location;
        this.picture = picture;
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
