/*
 * Adapts a Vector to JCollection, giving rows by index in the vector's order.
 */
package com.mirevo.jdbc.obj;

import java.util.Vector;

/**
 * A Vector's elements as rows.
 */
public class VCollection implements JCollection {

    protected final Vector vector;

    public VCollection(Vector vector) {
        this.vector = vector;
    }

    public int size() {
        return vector.size();
    }

    public JIterator getIterator() {
        return new JIterator() {
            private int i;

            public boolean hasNext() {
                return i < vector.size();
            }

            public Object next() {
                // Reads the size on each call, so rows added meanwhile are seen; past the end it
                // gives null and i stays where it is.
                return i < vector.size() ? vector.elementAt(i++) : null;
            }
        };
    }
}
