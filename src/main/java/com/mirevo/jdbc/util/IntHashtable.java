package com.mirevo.jdbc.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map from int keys to int values; -1 stands for "none". Lookups by value see the keys in the
 * order they were first put.
 */
public class IntHashtable {

    private final LinkedHashMap<Integer, Integer> map;

    public IntHashtable(int capacity) {
        map = new LinkedHashMap<>(Math.max(capacity, 1) * 2);
    }

    public void put(int key, int value) {
        map.put(key, value);
    }

    /** The value of key, or -1. */
    public int get(int key) {
        Integer v = map.get(key);
        return v == null ? -1 : v.intValue();
    }

    /** The first key mapped to value, or -1. */
    public int getKey(int value) {
        for (Map.Entry<Integer, Integer> e : map.entrySet())
            if (e.getValue().intValue() == value)
                return e.getKey().intValue();
        return -1;
    }

    /** All keys mapped to value, in order. */
    public IntCircle getKeys(int value) {
        IntCircle keys = new IntCircle();
        for (Map.Entry<Integer, Integer> e : map.entrySet())
            if (e.getValue().intValue() == value)
                keys.addElement(e.getKey().intValue());
        return keys;
    }

    /** Whether some key is mapped to value. */
    public boolean contains(int value) {
        return map.containsValue(value);
    }

    public void clear() {
        map.clear();
    }
}
