package com.mirevo.jdbc.obj;

/**
 * Steps through the rows of a JCollection once.
 */
public interface JIterator {

    boolean hasNext();

    /** The next row, or null past the last one. */
    Object next();
}
