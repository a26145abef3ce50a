package com.mirevo.jdbc.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Types;
import java.text.ParseException;
import java.util.Calendar;

import jet.connect.DbNumber;
import jet.connect.DbValue;

/**
 * Moves values between Java objects and record cells.
 */
public final class DataTools {

    /** Java classes and the SQL types of columns holding them; subclasses before their parents. */
    private static final Object[][] TYPES = {
        {String.class, Types.VARCHAR}, {Character.class, Types.CHAR}, {Boolean.class, Types.BIT},
        {Byte.class, Types.TINYINT}, {Short.class, Types.SMALLINT}, {Integer.class, Types.INTEGER},
        {Long.class, Types.BIGINT}, {Float.class, Types.REAL}, {Double.class, Types.DOUBLE},
        {BigDecimal.class, Types.DECIMAL}, {BigInteger.class, Types.DECIMAL},
        {java.sql.Timestamp.class, Types.TIMESTAMP}, {java.sql.Date.class, Types.DATE},
        {java.sql.Time.class, Types.TIME}, {java.util.Date.class, Types.TIMESTAMP},
        {Calendar.class, Types.TIMESTAMP}, {byte[].class, Types.BINARY}};

    private DataTools() {
    }

    /**
     * Sets a cell from a value read off a Java object, converted to the cell's kind: a character
     * as text, a calendar as its time, a fraction put in an integer column cut to its whole part.
     */
    public static void setObject(DbValue dbv, Object value) {
        if (value instanceof Character)
            value = value.toString();
        else if (value instanceof Calendar)
            value = ((Calendar) value).getTime();
        else if (value instanceof Number && dbv instanceof DbNumber && isIntegral(dbv.getSqlType())
                && !(value instanceof Integer || value instanceof Long || value instanceof Short
                        || value instanceof Byte || value instanceof BigInteger))
            value = Long.valueOf(((Number) value).longValue());
        try {
            dbv.setObject(value);
        } catch (ParseException e) {
            throw new IllegalArgumentException(value + " does not fit column " + dbv.getColDesc().getColName());
        }
    }

    /** The SQL type of a column of Java class c; a class not listed is held as its text. */
    public static int getSqlType(Class c) {
        if (c.isPrimitive())
            c = java.lang.invoke.MethodType.methodType(c).wrap().returnType();
        for (int i = 0; i < TYPES.length; i++)
            if (((Class) TYPES[i][0]).isAssignableFrom(c))
                return ((Integer) TYPES[i][1]).intValue();
        return Types.VARCHAR;
    }

    /** The precision (digits or characters) of a column of that SQL type. */
    public static int getPrecision(int sqlType) {
        switch (sqlType) {
        case Types.BIT:
        case Types.CHAR:
            return 1;
        case Types.TINYINT:
            return 3;
        case Types.SMALLINT:
            return 5;
        case Types.INTEGER:
            return 10;
        case Types.BIGINT:
            return 19;
        case Types.REAL:
            return 7;
        case Types.DOUBLE:
            return 15;
        case Types.DECIMAL:
            return 38;
        case Types.DATE:
            return 10;
        case Types.TIME:
            return 8;
        case Types.TIMESTAMP:
            return 23;
        default:
            return 255;
        }
    }

    private static boolean isIntegral(int sqlType) {
        return sqlType == Types.TINYINT || sqlType == Types.SMALLINT || sqlType == Types.INTEGER || sqlType == Types.BIGINT;
    }
}
