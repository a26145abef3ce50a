package com.mirevo.api.datatypes;

/**
 * A time of day value of the data engine.
 */
public interface Time {

    /** Milliseconds since 1970-01-01 00:00:00 GMT. */
    long getTime();
}
