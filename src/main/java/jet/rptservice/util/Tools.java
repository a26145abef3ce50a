package jet.rptservice.util;

import java.util.Arrays;
import java.util.Vector;

/** Small conversions of the engine's services. */
public class Tools {
    /** "true"/"false" (case ignored) as a boolean; any other text (or null) gives the default. */
    public static boolean parseBoolean(String s, boolean def) {
        if (s == null)
            return def;
        s = s.trim();
        return s.equalsIgnoreCase("true") ? true : s.equalsIgnoreCase("false") ? false : def;
    }

    public static Vector toVector(Object[] a) {
        return a == null ? new Vector() : new Vector(Arrays.asList(a));
    }

    /** The elements for a trace line. */
    public static String toString(Object[] a) {
        return Arrays.deepToString(a);
    }
}
