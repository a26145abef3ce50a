package jet.util;

import java.awt.Toolkit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;

/**
 * Measures text in a font, in pixels of the font's size. High precision measures with fractional
 * metrics; otherwise the whole-pixel advances of the font's metrics are summed.
 */
public class TextBreaker {

    private static final Graphics2D METRICS_GRAPHICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
    private static final FontRenderContext PRECISE = new FontRenderContext(null, true, true);

    private static FontMetrics metrics(Font font) {
        synchronized (METRICS_GRAPHICS) {
            return METRICS_GRAPHICS.getFontMetrics(font);
        }
    }

    /** The toolkit text is measured with when no graphics is given. */
    public static Toolkit getDefaultToolkit() {
        return Toolkit.getDefaultToolkit();
    }

    public static int charsWidth(String text, Font font, boolean highPrecision) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        if (highPrecision) {
            return (int) Math.ceil(font.getStringBounds(text, PRECISE).getWidth());
        }
        return metrics(font).stringWidth(text);
    }

    /** Height of one line of the text: ascent, descent and leading. */
    public static float charsHeight(String text, Font font, boolean highPrecision) {
        if (highPrecision) {
            return font.getLineMetrics(text == null ? "" : text, PRECISE).getHeight();
        }
        return metrics(font).getHeight();
    }

    /**
     * The part of the text that fits in width pixels. Alignment 0 (left) and 3 (justified) keep
     * the start, 2 (right) keeps the end and 1 (centre) keeps the middle.
     */
    public static String clipString(String text, Font font, int align, int width, boolean highPrecision) {
        if (text == null || charsWidth(text, font, highPrecision) <= width) {
            return text;
        }
        int start = 0, end = text.length();
        while (end > start && charsWidth(text.substring(start, end), font, highPrecision) > width) {
            if (align == 2 || (align == 1 && (end - start) % 2 == 0)) {
                start++;
            } else {
                end--;
            }
        }
        return text.substring(start, end);
    }
}
