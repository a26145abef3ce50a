package jet.report.xls;

/**
 * A chart text's font: height (twips), flags, weight, super/subscript, underline, name, colour
 * (RGB), rotation and horizontal and vertical alignment.
 */
public class FontInfo {
    public short height = 200;
    public short flags;
    public short weight = 400;
    public short script;
    public byte underline;
    public String name = "Arial";
    public int color;
    public short rotation;
    public byte hAlign = 2;
    public byte vAlign = 2;

    public int getColor() {
        return color;
    }
}
