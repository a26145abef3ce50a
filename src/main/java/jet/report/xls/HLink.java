package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * The HLINK record (0x01B8): a hyperlink on the cell at row, col, showing the text. An
 * address starting with '#' points into the workbook (such as "#Sheet2!A1"), any other is a
 * URL. A record read back keeps what follows its cell range as it came.
 */
public class HLink extends Biff {
    private static final byte[] STD_LINK = {(byte) 0xD0, (byte) 0xC9, (byte) 0xEA, 0x79,
        (byte) 0xF9, (byte) 0xBA, (byte) 0xCE, 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA,
        0x00, 0x4B, (byte) 0xA9, 0x0B};
    private static final byte[] URL_MONIKER = {(byte) 0xE0, (byte) 0xC9, (byte) 0xEA, 0x79,
        (byte) 0xF9, (byte) 0xBA, (byte) 0xCE, 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA,
        0x00, 0x4B, (byte) 0xA9, 0x0B};
    public short row;
    public short col;
    public String text;
    private String address;
    private String tip;
    private byte[] rest;

    public HLink() {
        super(0x01B8);
    }

    public HLink(int row, int col, String address, String text, String tip) {
        this();
        this.row = (short) row;
        this.col = (short) col;
        this.text = text;
        this.address = address;
        this.tip = tip;
        try {
            length = payload().length;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The tooltip record of this link, or null when it has none. */
    public Tip getTip() {
        return tip == null ? null : new Tip(row, col, tip);
    }

    /** The link as a shape's hyperlink property holds it: the record data after the range. */
    byte[] shapeData() {
        try {
            byte[] p = payload();
            byte[] d = new byte[p.length - 8];
            System.arraycopy(p, 8, d, 0, d.length);
            return d;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void fields() throws IOException {
        row = s(row);
        row = s(row);
        col = s(col);
        col = s(col);
        if (!writing() || rest != null) {
            rest = raw(rest, -1);
            return;
        }
        RandomAccessStream s = io();
        boolean local = address.startsWith("#");
        s.write(STD_LINK);
        s.writeInt(2);
        // display name and the site gave it; then a URL moniker or a location in the workbook
        s.writeInt(text == null ? (local ? 0x08 : 0x03) : (local ? 0x1C : 0x17));
        if (text != null) {
            string(s, text, true);
        }
        if (local) {
            string(s, address.substring(1), true);
        } else {
            s.write(URL_MONIKER);
            string(s, address, false);
        }
    }

    /** A null-terminated UTF-16 string after its length in characters or in bytes. */
    static void string(RandomAccessStream s, String v, boolean inChars) {
        s.writeInt(inChars ? v.length() + 1 : 2 * (v.length() + 1));
        for (int k = 0; k < v.length(); k++) {
            s.writeShort(v.charAt(k));
        }
        s.writeShort(0);
    }
}
