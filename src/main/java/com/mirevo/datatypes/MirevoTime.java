package com.mirevo.datatypes;

/**
 * The engine's Time value: a java.sql.Time of given milliseconds.
 */
public class MirevoTime extends java.sql.Time implements com.mirevo.api.datatypes.Time {

    public MirevoTime(long time) {
        super(time);
    }
}
