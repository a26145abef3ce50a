package com.mirevo.util;

import org.apache.log4j.PatternLayout;

/** The layout of the engine's log lines: time, level, logging context and message. */
public class JRPatternLayout extends PatternLayout {
    public JRPatternLayout() {
        super("%d{ISO8601} %-5p [%x] %m%n");
    }
}
