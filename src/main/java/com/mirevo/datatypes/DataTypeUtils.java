package com.mirevo.datatypes;

import java.sql.Types;

/** What values of an SQL type (java.sql.Types) look like by default. */
public class DataTypeUtils {
    private DataTypeUtils() {
    }

    /** The pattern values of a type are written with when a field names none; "" writes them plainly. */
    public static String getDefaultFormat(int sqlType) {
        switch (sqlType) {
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.BIGINT:
            return "#,##0";
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
        case Types.NUMERIC:
        case Types.DECIMAL:
            return "#,##0.00";
        case Types.DATE:
            return "yyyy-MM-dd";
        case Types.TIME:
            return "HH:mm:ss";
        case Types.TIMESTAMP:
            return "yyyy-MM-dd HH:mm:ss";
        default:
            return "";
        }
    }
}
