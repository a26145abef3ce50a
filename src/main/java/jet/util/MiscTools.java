package jet.util;

import java.awt.Color;

/** Text forms of colors: "#RRGGBB", with "auto" for no color. */
public class MiscTools {
    public static final String AUTO_COLOR = "auto";

    private MiscTools() {
    }

    public static String mapColorToString(Color c) {
        return c == null ? AUTO_COLOR : String.format("#%06X", c.getRGB() & 0xFFFFFF);
    }

    /** The color of a text form; null for "auto" or an empty text; other text throws NumberFormatException. */
    public static Color mapStringToColor(String s) {
        if (s == null || s.trim().length() == 0 || s.trim().equalsIgnoreCase(AUTO_COLOR))
            return null;
        return Color.decode(s.trim());
    }
}
