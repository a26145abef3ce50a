package com.mirevo.datatypes;

/**
 * The engine's Date value: a java.sql.Date of given milliseconds.
 */
public class MirevoDate extends java.sql.Date implements com.mirevo.api.datatypes.Date {

    public MirevoDate(long time) {
        super(time);
    }
}
