/*
 * Keeps a run of plain RTF text, returned unchanged as a String or in a new CharBuf.
 */
package jet.textobj.rtf;

import jet.util.CharBuf;

/** Plain text read from RTF source. */
public class Pcdata {
    private final String text;

    public Pcdata(String text) {
        this.text = text;
    }

    public CharBuf toCharBuf() {
        return new CharBuf(text);
    }

    public String toString() {
        return text;
    }
}
