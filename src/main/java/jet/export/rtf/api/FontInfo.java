/*
 * An immutable holder of a font's face name and its bold and italic flags, set once by the
 * constructor and read through getters.
 */
package jet.export.rtf.api;

/** A font as RTF names it: face and style. */
public class FontInfo {

    private final String fontName;
    private final boolean bold;
    private final boolean italic;

    public FontInfo(String fontName, boolean bold, boolean italic) {
        this.fontName = fontName;
        this.bold = bold;
        this.italic = italic;
    }

    public String getFontName() {
        return fontName;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }
}
