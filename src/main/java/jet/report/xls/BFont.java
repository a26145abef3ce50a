/*
 * Carries one font record between these fields and a BIFF stream: fields() runs the same steps for
 * output and input, so their order is the byte order of the payload. equals and hashCode compare
 * decoded values, so a font read back can be matched against one built here.
 */
package jet.report.xls;

import java.io.IOException;

/**
 * The FONT record (0x0031): the height in twips; then the option flags (italic,
 * strikeout), colour index, weight (400 normal, 700 bold), super/subscript, underline, family,
 * character set and name. A new BFont is Arial 10 in the automatic colour.
 */
public class BFont extends Biff {
    public short height;
    private short flags, color, weight, script;
    private byte underline, family, charset;
    private String name;

    public BFont() {
        this((short) 200, (short) 0, (short) 0x7FFF, (short) 400, (short) 0, (byte) 0, (byte) 0,
             (byte) 0, "Arial");
    }

    public BFont(short height, short flags, short color, short weight, short script,
                 byte underline, byte family, byte charset, String name) {
        super(0x0031);
        this.height = height;
        this.flags = flags;
        this.color = color;
        this.weight = weight;
        this.script = script;
        this.underline = underline;
        this.family = family;
        this.charset = charset;
        // A null name becomes Arial, so equals and hashCode, which call methods on name, never
        // meet null.
        this.name = name == null ? "Arial" : name;
    }

    protected void fields() throws IOException {
        height = s(height);
        flags = s(flags);
        color = s(color);
        weight = s(weight);
        script = s(script);
        underline = b(underline);
        family = b(family);
        charset = b(charset);
        // One byte is written as zero on output and skipped on input, between the character set
        // and the name.
        b(0);
        if (writing()) {
            BUnicode.writeShort(io(), name);
        } else {
            // The name has an 8-bit character count, then an option byte whose bit 0 picks 16-bit
            // characters; a count of 4 with that bit set reads 4 shorts, which is 8 bytes.
            int n = io().readByte() & 0xFF;
            boolean wide = (io().readByte() & 1) != 0;
            StringBuilder b = new StringBuilder();
            for (int k = 0; k < n; k++) {
                b.append((char) (wide ? io().readShort() : io().readByte() & 0xFF));
            }
            name = b.toString();
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof BFont)) {
            return false;
        }
        BFont f = (BFont) o;
        return height == f.height && flags == f.flags && color == f.color && weight == f.weight
            && script == f.script && underline == f.underline && family == f.family
            && charset == f.charset && name.equals(f.name);
    }

    public int hashCode() {
        return (height * 31 + weight) * 31 + color + name.hashCode();
    }
}
