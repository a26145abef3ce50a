package jet.report.xls;

/**
 * A chart text's font: height I (twips), flags Z, weight C, super/subscript B, underline F, name
 * A, colour (RGB), rotation D and horizontal J and vertical S alignment.
 */
public class FontInfo {
    public short I = 200;
    public short Z;
    public short C = 400;
    public short B;
    public byte F;
    public String A = "Arial";
    public int color;
    public short D;
    public byte J = 2;
    public byte S = 2;

    public int getColor() {
        return color;
    }
}
