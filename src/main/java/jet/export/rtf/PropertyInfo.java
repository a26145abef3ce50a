package jet.export.rtf;

import java.awt.Font;
import java.awt.font.FontRenderContext;

import jet.export.rtf.api.FontInfo;
import jet.util.FontSets;

/** The font of a field as the RTF writer uses it, with its strike-out and underline. */
class PropertyInfo {

    boolean strikeOut;
    boolean underline;

    private final FontInfo fontInfo;
    private final Font font;
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    /** @param points font size in points */
    PropertyInfo(String face, int points, boolean bold, boolean italic, boolean strikeOut) {
        fontInfo = new FontInfo(face, bold, italic);
        font = FontSets.getFont(face, (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0), points);
        this.strikeOut = strikeOut;
    }

    FontInfo getFontInfo() {
        return fontInfo;
    }

    /** The AWT font at its point size (pixels at 72 dots per inch). */
    Font getFont() {
        return font;
    }

    FontRenderContext getFontRender() {
        return FRC;
    }
}
