package com.mirevo.jdbc.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map from an int key to many int values, kept in the order they were put.
 */
public class DupIntHashtable {

    private final HashMap<Integer, IntCircle> map;

    public DupIntHashtable(int capacity) {
        map = new HashMap<>(Math.max(capacity, 1) * 2);
    }

    public void put(int key, int value) {
        map.computeIfAbsent(key, k -> new IntCircle()).addElement(value);
    }

    /** The values of key (the stored list itself), empty when there are none. */
    public IntCircle getAll(int key) {
        IntCircle values = map.get(key);
        return values == null ? new IntCircle(1) : values;
    }

    /** The keys that have value among their values, in ascending order. */
    public IntCircle getKeys(int value) {
        IntCircle keys = new IntCircle();
        map.entrySet().stream().filter(e -> e.getValue().contains(value)).mapToInt(Map.Entry::getKey).sorted()
                .forEach(keys::addElement);
        return keys;
    }
}
