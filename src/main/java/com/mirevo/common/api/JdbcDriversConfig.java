package com.mirevo.common.api;

import java.util.Vector;

/** The JDBC drivers a caller has its runs connect with: driver class names, loaded on demand. */
public class JdbcDriversConfig {
}
