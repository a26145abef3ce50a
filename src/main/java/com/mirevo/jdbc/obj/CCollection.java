/*
 * Adapts any Collection to JCollection: size is the collection's own, and rows come in iterator
 * order.
 */
package com.mirevo.jdbc.obj;

import java.util.Collection;
import java.util.Iterator;

/**
 * A Collection's elements as rows, in the order of its iterator.
 */
public class CCollection implements JCollection {

    protected final Collection collection;

    public CCollection(Collection collection) {
        this.collection = collection;
    }

    public int size() {
        return collection.size();
    }

    public JIterator getIterator() {
        // Each call makes a fresh iterator, so each JIterator starts at the first element.
        final Iterator it = collection.iterator();
        return new JIterator() {
            public boolean hasNext() {
                return it.hasNext();
            }

            public Object next() {
                // Gives null past the end instead of throwing, so a null element and the end look
                // alike.
                return it.hasNext() ? it.next() : null;
            }
        };
    }
}
