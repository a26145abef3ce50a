package com.mirevo.common.api;

/** The JDBC drivers a caller has its runs connect with: driver class names, loaded on demand. */
public class JdbcDriversConfig {
}
