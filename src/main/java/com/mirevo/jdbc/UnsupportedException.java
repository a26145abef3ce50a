package com.mirevo.jdbc;

import java.sql.SQLFeatureNotSupportedException;

/**
 * An operation the result or driver does not offer.
 */
public class UnsupportedException extends SQLFeatureNotSupportedException {

    public UnsupportedException() {
        super("Not supported");
    }
}
