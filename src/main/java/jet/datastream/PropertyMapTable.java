package jet.datastream;

import java.util.Vector;

/**
 * Numbers property names for results: each name gets the next number the first time it is asked
 * for, and keeps it for the life of the program (minimal part used by the report model).
 */
public class PropertyMapTable {
    private static final Vector names = new Vector();

    private PropertyMapTable() {
    }

    /** The name of a number, or null for a number not given out. */
    public static synchronized String getPropertyName(short id) {
        return id >= 0 && id < names.size() ? (String) names.elementAt(id) : null;
    }
}
