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
}
