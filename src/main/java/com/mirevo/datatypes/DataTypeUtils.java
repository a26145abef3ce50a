package com.mirevo.datatypes;

import java.sql.Types;

/** Facts of SQL types that value formatting needs. */
public class DataTypeUtils {
    /**
     * The format a value of the SQL type takes when its field names none: dates and times in ISO
     * order; other types "" (shown as they are).
     */
    public static String getDefaultFormat(int sqlType) {
        switch (sqlType) {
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
