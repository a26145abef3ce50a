package com.mirevo.api.datatypes;

/**
 * A timestamp value of the data engine.
 */
public interface Timestamp {

    /** Milliseconds since 1970-01-01 00:00:00 GMT. */
    long getTime();
}
