package com.mirevo.jdbc;

/**
 * What a result over Java objects holds: its columns, numbered from 1 as in JDBC.
 */
public class JMetaData {

    protected final ColumnDesc[] cols;

    public JMetaData(ColumnDesc[] cols) {
        this.cols = cols;
    }
}
