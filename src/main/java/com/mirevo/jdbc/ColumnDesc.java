package com.mirevo.jdbc;

import com.mirevo.jdbc.model.AbstractAccessingPath;
import com.mirevo.jdbc.util.DataTools;

import jet.connect.DbColDesc;

/**
 * A column of a result over Java objects: its table, its name, the SQL type of its Java class and
 * the path that reads its value off a row object. A result set numbers it when it takes it: its
 * table, its place in that table and its place among the selected columns.
 */
public class ColumnDesc {

    protected final TableDesc parent;
    protected final String colName;
    protected final int sqlType;
    protected final boolean nullable;
    protected final AbstractAccessingPath accessingPath;
    protected boolean discard;
    protected int tableIndex = -1;
    protected int columnIndex = -1;
    protected int tmpColumnIndex = -1;

    /** A column of values of Java class type; a primitive type makes it not nullable. */
    public ColumnDesc(TableDesc parent, String colName, Class type, AbstractAccessingPath accessingPath) {
        this.parent = parent;
        this.colName = colName;
        this.sqlType = DataTools.getSqlType(type);
        this.nullable = !type.isPrimitive();
        this.accessingPath = accessingPath;
    }

    public TableDesc getParent() {
        return parent;
    }

    public String getTableName() {
        return parent.getName();
    }

    public String getColName() {
        return colName;
    }

    public AbstractAccessingPath getAccessingPath() {
        return accessingPath;
    }

    /** A discarded column is selected but its value is not read (it stays null). */
    public boolean isDiscard() {
        return discard;
    }

    public void setDiscard(boolean discard) {
        this.discard = discard;
    }

    public void setTableIndex(int tableIndex) {
        this.tableIndex = tableIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getTmpColumnIndex() {
        return tmpColumnIndex;
    }

    public void setTmpColumnIndex(int tmpColumnIndex) {
        this.tmpColumnIndex = tmpColumnIndex;
    }

    /** The column for a record model, its real name being TABLE_COLUMN. */
    public DbColDesc createDbColDesc() {
        DbColDesc desc = new DbColDesc(colName, sqlType, DataTools.getPrecision(sqlType), 0, nullable ? 1 : 0);
        desc.setRealColName(getTableName() + "_" + colName);
        return desc;
    }
}
