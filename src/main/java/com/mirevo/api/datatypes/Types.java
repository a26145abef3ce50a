package com.mirevo.api.datatypes;

import java.sql.JDBCType;

/**
 * Names of the data types, which are java.sql.Types codes.
 */
public class Types {

    /** The JDBC name of a java.sql.Types code (INTEGER, VARCHAR...), or the code for another. */
    public static String getDataTypeName(int type) {
        try {
            return JDBCType.valueOf(type).getName();
        } catch (IllegalArgumentException e) {
            return String.valueOf(type);
        }
    }

    /** The data type of an SQL type code: the code itself when JDBC knows it, else OTHER. */
    public static int sqlTypeToType(int sqlType) {
        try {
            return JDBCType.valueOf(sqlType).getVendorTypeNumber().intValue();
        } catch (IllegalArgumentException e) {
            return java.sql.Types.OTHER;
        }
    }

    /** Whether values of a data type are numbers. */
    public static boolean isNumeric(int type) {
        switch (type) {
        case java.sql.Types.TINYINT:
        case java.sql.Types.SMALLINT:
        case java.sql.Types.INTEGER:
        case java.sql.Types.BIGINT:
        case java.sql.Types.REAL:
        case java.sql.Types.FLOAT:
        case java.sql.Types.DOUBLE:
        case java.sql.Types.NUMERIC:
        case java.sql.Types.DECIMAL:
            return true;
        default:
            return false;
        }
    }

    /** Whether values of a data type are dates, times or timestamps. */
    public static boolean isTimeType(int type) {
        return type == java.sql.Types.DATE || type == java.sql.Types.TIME || type == java.sql.Types.TIMESTAMP
                || type == java.sql.Types.TIME_WITH_TIMEZONE || type == java.sql.Types.TIMESTAMP_WITH_TIMEZONE;
    }
}
