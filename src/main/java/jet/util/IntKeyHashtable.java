package jet.util;

import java.util.Hashtable;

/** A table keyed by int. */
public class IntKeyHashtable extends Hashtable {
    public IntKeyHashtable() {
    }

    public IntKeyHashtable(int capacity) {
        super(Math.max(capacity, 1));
    }

    public synchronized Object get(int key) {
        return get(Integer.valueOf(key));
    }

    public synchronized Object put(int key, Object value) {
        return put(Integer.valueOf(key), value);
    }
}
