package jet.rptservice.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import com.mirevo.util.JRLog;

/** Small helpers of the report services: trace output, texts of values and lists, flags. */
public class Tools {
    private Tools() {
    }

    /** Traces a message (or an exception) at a trace level when that level is on. */
    public static void logTrace(int level, Object message) {
        if (JRLog.isTrace(level))
            JRLog.trace(level, message);
    }

    /** A value as text: arrays and collections element by element in brackets, null as "null". */
    public static String toString(Object o) {
        if (o == null)
            return "null";
        if (o.getClass().isArray()) {
            StringBuffer b = new StringBuffer("[");
            for (int i = 0, n = Array.getLength(o); i < n; i++)
                b.append(i == 0 ? "" : ", ").append(toString(Array.get(o, i)));
            return b.append(']').toString();
        }
        if (o instanceof Collection) {
            StringBuffer b = new StringBuffer("[");
            for (Iterator it = ((Collection) o).iterator(); it.hasNext();)
                b.append(toString(it.next())).append(it.hasNext() ? ", " : "");
            return b.append(']').toString();
        }
        return o.toString();
    }

    /** The elements of an array in a Vector; null gives null. */
    public static Vector toVector(Object[] a) {
        if (a == null)
            return null;
        Vector v = new Vector(a.length);
        for (int i = 0; i < a.length; i++)
            v.addElement(a[i]);
        return v;
    }

    /** "true" or "false" (case ignored, blanks trimmed) as a flag; anything else gives the default. */
    public static boolean parseBoolean(String s, boolean defaultValue) {
        if (s == null)
            return defaultValue;
        s = s.trim();
        if (s.equalsIgnoreCase("true"))
            return true;
        if (s.equalsIgnoreCase("false"))
            return false;
        return defaultValue;
    }
}
