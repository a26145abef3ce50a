package com.mirevo.api.datatypes;

/**
 * A date value of the data engine.
 */
public interface Date {

    /** Milliseconds since 1970-01-01 00:00:00 GMT. */
    long getTime();
}
