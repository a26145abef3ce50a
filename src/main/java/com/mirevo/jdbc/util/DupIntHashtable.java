package com.mirevo.jdbc.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A map from an int key to many int values, kept in the order they were put.
 */
public class DupIntHashtable {

    private final HashMap map;

    public DupIntHashtable(int capacity) {
        map = new HashMap(Math.max(capacity, 1) * 2);
    }

    public void put(int key, int value) {
        IntCircle values = (IntCircle) map.get(Integer.valueOf(key));
        if (values == null) {
            values = new IntCircle();
            map.put(Integer.valueOf(key), values);
        }
        values.addElement(value);
    }

    /** The values of key (the stored list itself), empty when there are none. */
    public IntCircle getAll(int key) {
        IntCircle values = (IntCircle) map.get(Integer.valueOf(key));
        return values == null ? new IntCircle(1) : values;
    }

    /** The keys that have value among their values, in ascending order. */
    public IntCircle getKeys(int value) {
        int[] found = new int[map.size()];
        int n = 0;
        for (Iterator it = map.keySet().iterator(); it.hasNext();) {
            Integer key = (Integer) it.next();
            if (((IntCircle) map.get(key)).contains(value))
                found[n++] = key.intValue();
        }
        Arrays.sort(found, 0, n);
        IntCircle keys = new IntCircle();
        for (int i = 0; i < n; i++)
            keys.addElement(found[i]);
        return keys;
    }
}
