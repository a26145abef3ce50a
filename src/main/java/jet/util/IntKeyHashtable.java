package jet.util;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * A table keyed by int. Keys and values come back in the order they were first put, keys as an
 * IntVector and values as a Vector.
 */
public class IntKeyHashtable {
    private final LinkedHashMap map;

    public IntKeyHashtable() {
        map = new LinkedHashMap();
    }

    public IntKeyHashtable(int capacity) {
        map = new LinkedHashMap(Math.max(capacity, 1));
    }

    public synchronized Object get(int key) {
        return map.get(Integer.valueOf(key));
    }

    public synchronized Object put(int key, Object value) {
        return map.put(Integer.valueOf(key), value);
    }

    public synchronized Object remove(int key) {
        return map.remove(Integer.valueOf(key));
    }

    public synchronized boolean containsKey(int key) {
        return map.containsKey(Integer.valueOf(key));
    }

    public synchronized int size() {
        return map.size();
    }

    public synchronized void clear() {
        map.clear();
    }

    /** The keys in insertion order. */
    public synchronized IntVector keys() {
        IntVector keys = new IntVector(map.size());
        for (Object k : map.keySet())
            keys.addElement(((Integer) k).intValue());
        return keys;
    }

    /** The values in the order of their keys. */
    public synchronized Vector elements() {
        return new Vector(map.values());
    }
}
