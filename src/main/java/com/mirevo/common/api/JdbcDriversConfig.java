package com.mirevo.common.api;

import java.util.Vector;

/** The JDBC drivers a caller has its runs connect with: driver class names, loaded on demand. */
public class JdbcDriversConfig {
    private final Vector drivers = new Vector();

    public void addDriver(String className) {
        if (!drivers.contains(className))
            drivers.add(className);
    }

    public Vector getDrivers() {
        return new Vector(drivers);
    }
}
