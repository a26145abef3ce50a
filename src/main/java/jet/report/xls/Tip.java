/*
 * Holds the hyperlink tooltip of one cell. When reading, or when a payload was already read,
 * fields passes the bytes through unchanged; otherwise it writes the cell and the text itself.
 */
package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/** The HLINKTOOLTIP record (0x0800): the tooltip of the hyperlink on a cell. */
public class Tip extends Biff {
    private short row, col;
    private String text;
    private byte[] data;

    public Tip() {
        super(0x0800);
    }

    Tip(short row, short col, String text) {
        this();
        this.row = row;
        this.col = col;
        this.text = text;
        // That is 2 bytes of repeated id, 8 of row and column words and a 2-byte terminator; "Hi"
        // gives 16.
        length = 12 + 2 * text.length();
    }

    protected void fields() throws IOException {
        if (!writing() || data != null) {
            data = raw(data, -1);
            return;
        }
        RandomAccessStream s = io();
        // The payload starts with the record id again.
        s.writeShort(0x0800);
        s.writeShort(row);
        s.writeShort(row);
        s.writeShort(col);
        s.writeShort(col);
        for (int k = 0; k < text.length(); k++) {
            s.writeShort(text.charAt(k));
        }
        s.writeShort(0);
    }
}
