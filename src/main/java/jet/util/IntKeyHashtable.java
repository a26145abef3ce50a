package jet.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A table keyed by int. Keys and values come back in the order the keys were first put.
 */
public class IntKeyHashtable implements java.io.Serializable {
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

    public synchronized boolean isEmpty() {
        return map.isEmpty();
    }

    public synchronized void clear() {
        map.clear();
    }

    /** A copy of the keys; the table may change while a caller walks it. */
    public synchronized IntVector keys() {
        IntVector keys = new IntVector(map.size());
        for (Iterator it = map.keySet().iterator(); it.hasNext();)
            keys.addElement(((Integer) it.next()).intValue());
        return keys;
    }

    /** A copy of the values, in key order. */
    public synchronized Vector elements() {
        return new Vector(map.values());
    }

    public synchronized String toString() {
        StringBuffer sb = new StringBuffer("{");
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            sb.append(e.getKey()).append('=').append(e.getValue()).append(it.hasNext() ? ", " : "");
        }
        return sb.append('}').toString();
    }
}
