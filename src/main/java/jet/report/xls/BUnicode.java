package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * A BIFF8 Unicode string: a character count, an option byte (options, bit 0 set when the characters
 * take 16 bits) and the characters, 8-bit when every one fits in Latin-1.
 */
public class BUnicode {
    public byte options;
    private final String text;

    public BUnicode(String text) {
        this.text = text == null ? "" : text;
        for (int k = 0; k < this.text.length(); k++) {
            if (this.text.charAt(k) > 0xFF) {
                options = 1;
                break;
            }
        }
    }

    /** Bytes the string takes with a 16-bit count: 3 bytes of header and the characters. */
    public int getLength() {
        return 3 + text.length() * (1 + (options & 1));
    }

    /** A copy for the shared string table. */
    public BUnicode copy() {
        return new BUnicode(text);
    }

    public String toString() {
        return text;
    }

    public boolean equals(Object o) {
        return o instanceof BUnicode && ((BUnicode) o).text.equals(text);
    }

    public int hashCode() {
        return text.hashCode();
    }

    /** Writes the 16-bit count, the option byte and the characters. */
    void write(RandomAccessStream s) {
        s.writeShort(text.length());
        s.writeByte(options & 1);
        writeChars(s, 0, text.length());
    }

    /** Writes characters from (inclusive) to to (exclusive) in this string's width. */
    void writeChars(RandomAccessStream s, int from, int to) {
        for (int k = from; k < to; k++) {
            if ((options & 1) == 0) {
                s.writeByte(text.charAt(k));
            } else {
                s.writeShort(text.charAt(k));
            }
        }
    }

    /** Writes text with an 8-bit count (a short string: names, series text). */
    public static void writeShort(RandomAccessStream s, String text) {
        BUnicode u = new BUnicode(text.length() > 255 ? text.substring(0, 255) : text);
        s.writeByte(u.text.length());
        s.writeByte(u.options & 1);
        u.writeChars(s, 0, u.text.length());
    }

    /** Reads a string with a 16-bit count (no rich text or phonetic parts). */
    static BUnicode read(RandomAccessStream s) throws IOException {
        int n = s.readShort() & 0xFFFF;
        boolean wide = (s.readByte() & 1) != 0;
        StringBuilder b = new StringBuilder(n);
        for (int k = 0; k < n; k++) {
            b.append((char) (wide ? s.readShort() : s.readByte() & 0xFF));
        }
        return new BUnicode(b.toString());
    }
}
