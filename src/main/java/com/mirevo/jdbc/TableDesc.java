package com.mirevo.jdbc;

import com.mirevo.jdbc.model.AbstractAccessingPath;

/**
 * A table of a result over Java objects: its name and the path that yields its rows (a JCollection,
 * a Vector or another Collection).
 */
public class TableDesc {

    protected final String name;
    protected final AbstractAccessingPath directAccessingPath;

    public TableDesc(String name, AbstractAccessingPath directAccessingPath) {
        this.name = name;
        this.directAccessingPath = directAccessingPath;
    }

    public String getName() {
        return name;
    }

    public AbstractAccessingPath getDirectAccessingPath() {
        return directAccessingPath;
    }
}
