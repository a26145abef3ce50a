package com.mirevo.jdbc;

/**
 * What a result over Java objects holds: its columns, numbered from 1 as in JDBC.
 */
public class JMetaData {

    protected final ColumnDesc[] cols;

    public JMetaData(ColumnDesc[] cols) {
        this.cols = cols;
    }

    public int getColumnCount() {
        return cols.length;
    }

    public String getColumnName(int column) {
        return cols[column - 1].getColName();
    }

    public int getColumnType(int column) {
        return cols[column - 1].getSqlType();
    }
}
