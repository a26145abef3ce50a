package com.mirevo.jdbc;

import java.sql.SQLException;

import jet.connect.DbValue;

/**
 * Rows for a JDBC result: made for a list of columns, then read in order into the caller's value
 * slots (one slot a column, in the order of the columns given).
 */
public interface JResultSetable {

    void init(ColumnDesc[] columnDescs) throws SQLException;

    /** Reads the next row into dbValues; false when there is none. */
    boolean nextRecord(DbValue[] dbValues) throws SQLException;

    int size() throws SQLException;
}
