package com.mirevo.jdbc.obj;

/**
 * The rows of a table over Java objects: how many there are, and an iterator over them.
 */
public interface JCollection {

    int size();

    JIterator getIterator();
}
