package jet.util;

import java.nio.charset.Charset;

/**
 * Text conversion between the Chinese encodings a run can be told to convert between. A string
 * converted to an encoding keeps the characters that encoding can carry; the others become '?'.
 */
public class Converter {
    public static final int UNKNOWN = -1;
    public static final int GB2312 = 0;
    public static final int BIG5 = 1;

    private static final String[] NAMES = { "GB2312", "Big5" };

    public static String convertString(String text, int from, int to) {
        if (text == null || from == to || to < 0 || to >= NAMES.length || from < 0 || from >= NAMES.length)
            return text;
        Charset cs = Charset.forName(NAMES[to]);
        return new String(text.getBytes(cs), cs);
    }
}
