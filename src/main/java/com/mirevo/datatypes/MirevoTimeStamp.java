package com.mirevo.datatypes;

/**
 * The engine's Timestamp value: a java.sql.Timestamp of given milliseconds.
 */
public class MirevoTimeStamp extends java.sql.Timestamp implements com.mirevo.api.datatypes.Timestamp {

    public MirevoTimeStamp(long time) {
        super(time);
    }
}
