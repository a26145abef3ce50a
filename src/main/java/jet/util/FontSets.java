package jet.util;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * The fonts of reports. A face name starting with "*" names a TrueType face whose style words
 * ("Bold", "Italic", "Oblique") are part of the name, as in "*Arial Bold"; other names are font
 * families. Fonts are shared: one instance per name, style and size.
 */
public class FontSets {

    private static final Map fonts = new HashMap();

    public static boolean isTrueType(String name) {
        return name != null && name.startsWith("*");
    }

    /** Style bits named in a TrueType face name: 1 bold, 2 italic. */
    public static int getTrueTypeFontStyle(String name) {
        int style = 0;
        if (name.indexOf("Bold") >= 0) {
            style |= Font.BOLD;
        }
        if (name.indexOf("Italic") >= 0 || name.indexOf("Oblique") >= 0) {
            style |= Font.ITALIC;
        }
        return style;
    }

    /** The font of the face at a pixel size; style bits are Font.BOLD and Font.ITALIC. */
    public static Font getFont(String name, int style, int size) {
        if (name == null) {
            name = "Dialog";
        }
        String key = name + '\0' + style + '\0' + size;
        synchronized (fonts) {
            Font f = (Font) fonts.get(key);
            if (f == null) {
                String family = name.trim();
                if (isTrueType(family)) {
                    style |= getTrueTypeFontStyle(family);
                    family = family.substring(1).replace("Bold", "").replace("Italic", "").replace("Oblique", "").trim();
                }
                f = new Font(family.length() == 0 ? "Dialog" : family, style, size);
                fonts.put(key, f);
            }
            return f;
        }
    }
}
