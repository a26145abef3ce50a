/*
 * Keeps a page header or footer text together with its record length, so the written payload is
 * the encoded string or nothing for empty text, and reading an empty payload gives back empty
 * text.
 */
package jet.report.xls;

import java.io.IOException;

/** The HEADER record (0x0014): the page header text, an empty payload when there is none. */
public class Header extends Biff {
    private String text;

    public Header(String text) {
        this(0x0014, text);
    }

    /**
     * Footer passes its own record id here to share this encoding.
     */
    protected Header(int id, String text) {
        super(id);
        setText(text);
    }

    public void setText(String value) {
        text = value == null ? "" : value;
        length = text.length() == 0 ? 0 : new BUnicode(text).getLength();
    }

    public String getText() {
        return text;
    }

    protected void fields() throws IOException {
        if (writing()) {
            if (text.length() > 0) {
                new BUnicode(text).write(io());
            }
        } else {
            text = remaining() > 0 ? BUnicode.read(io()).toString() : "";
        }
    }
}
