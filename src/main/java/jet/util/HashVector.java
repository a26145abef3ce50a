package jet.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An ordered map: the vector holds the keys in insertion order, a table holds the values.
 * get(int) gives the key at a position, get(Object) the value of a key.
 */
public class HashVector extends Vector {
    private final Hashtable values = new Hashtable();

    public HashVector() {
        super();
    }

    public HashVector(int capacity) {
        super(capacity);
    }

    /** Stores a value; a new key goes to the end, an existing key keeps its position. */
    public synchronized Object put(Object key, Object value) {
        if (!values.containsKey(key))
            addElement(key);
        return values.put(key, value);
    }

    public synchronized Object get(Object key) {
        return values.get(key);
    }

    /** Removes a key and its value. */
    public synchronized boolean remove(Object key) {
        values.remove(key);
        return removeElement(key);
    }

    public Enumeration keys() {
        return elements();
    }
}
