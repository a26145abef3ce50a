package jet.report.xls;

import java.io.IOException;

/**
 * The XF record (0x00E0), a cell or style format: font, number format, type and protection,
 * alignment, rotation, indent, used-attribute flags, borders and fill. A new Xf is the default
 * cell format (XF 15 of every workbook).
 */
public class Xf extends Biff {
    private short font, format, type = 0x0001;
    private byte align = 0x20, rotation, indent, used;
    private int borders, borderColors;
    private short fill = 0x20C0;

    public Xf() {
        super(0x00E0);
        length = 20;
    }

    /** A format of the given font, type word (protection, style flag, parent) and used flags. */
    Xf(int font, int type, int used) {
        this();
        this.font = (short) font;
        this.type = (short) type;
        this.used = (byte) used;
    }

    Xf format(int f) {
        format = (short) f;
        return this;
    }

    /** Sets the font (a workbook font index) and marks the font as this format's own. */
    public void setFontIndex(short index) {
        font = index;
        used |= 0x08;
    }

    /** Sets the number format (a built-in format index) and marks it as this format's own. */
    public void setFormat(int f) {
        format = (short) f;
        used |= 0x04;
    }

    /**
     * Sets the alignment, horizontal (0 general, 1 left, 2 centre, 3 right, 5 justified) and
     * vertical (0 top, 1 centre, 2 bottom), and whether the text wraps.
     */
    public void setAlignment(int horizontal, int vertical, boolean wrap) {
        align = (byte) (horizontal | (wrap ? 0x08 : 0) | vertical << 4);
        used |= 0x10;
    }

    /** Fills the cell solid with a palette colour. */
    public void setFillColor(int index) {
        borderColors = (borderColors & 0x03FFFFFF) | 1 << 26;
        fill = (short) ((index & 0x7F) | 0x41 << 7);
        used |= 0x40;
    }

    protected void fields() throws IOException {
        font = s(font);
        format = s(format);
        type = s(type);
        align = b(align);
        rotation = b(rotation);
        indent = b(indent);
        used = b(used);
        borders = i(borders);
        borderColors = i(borderColors);
        fill = s(fill);
    }

    public boolean equals(Object o) {
        if (!(o instanceof Xf)) {
            return false;
        }
        Xf x = (Xf) o;
        return font == x.font && format == x.format && type == x.type && align == x.align
            && rotation == x.rotation && indent == x.indent && used == x.used
            && borders == x.borders && borderColors == x.borderColors && fill == x.fill;
    }

    public int hashCode() {
        return ((font * 31 + format) * 31 + type) * 31 + align + borders + fill;
    }
}
