package jet.textobj;

import java.awt.Color;
import java.util.Vector;

/** The font and color tables of an RTF document; asking for a missing entry adds it. */
public class ChrMtrcTmpl {
    private final Vector fonts = new Vector();
    private final Vector colors = new Vector();

    /** The face of a font number, or null. */
    public String getFontName(int number) {
        return number >= 0 && number < fonts.size() ? (String) fonts.elementAt(number) : null;
    }

    /** The number of a face (with its character set, unused by this table). */
    public int getFontNum(String face, int charset) {
        int i = fonts.indexOf(face);
        if (i < 0) {
            fonts.add(face);
            i = fonts.size() - 1;
        }
        return i;
    }

    public int getColorIndex(Color c) {
        int i = colors.indexOf(c);
        if (i < 0) {
            colors.add(c);
            i = colors.size() - 1;
        }
        return i;
    }
}
