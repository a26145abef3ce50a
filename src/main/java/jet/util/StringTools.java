package jet.util;

/** Small tests on texts. */
public class StringTools {
    /** Whether the text is null, empty or only white space. */
    public static boolean nullOrAllSpaces(String s) {
        return s == null || s.trim().length() == 0;
    }
}
