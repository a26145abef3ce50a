package jet.util;

import java.nio.charset.StandardCharsets;

/** A growable run of characters that can be edited at any position. */
public class CharBuf implements Cloneable {
    private StringBuilder chars;

    public CharBuf() {
        chars = new StringBuilder();
    }

    public CharBuf(String s) {
        chars = new StringBuilder(s);
    }

    public int size() {
        return chars.length();
    }

    public char charAt(int i) {
        return chars.charAt(i);
    }

    public void insert(char c, int at) {
        chars.insert(at, c);
    }

    public void insert(String s, int at) {
        chars.insert(at, s);
    }

    public void replace(char c, int at) {
        chars.setCharAt(at, c);
    }

    /** The characters as single bytes (ISO-8859-1), as RTF source takes them. */
    public byte[] toByteArray() {
        return chars.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    public Object clone() {
        return new CharBuf(chars.toString());
    }

    public boolean equals(Object o) {
        return o instanceof CharBuf && o.toString().equals(toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return chars.toString();
    }
}
