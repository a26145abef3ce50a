package jet.util;

import java.awt.Font;

/** Fonts by name (minimal part used by the report model). */
public class FontSets {
    private FontSets() {
    }

    /** The font of a face, style (Font.BOLD, Font.ITALIC) and point size. */
    public static Font getFont(String name, int style, int size) {
        return new Font(name, style, size);
    }
}
