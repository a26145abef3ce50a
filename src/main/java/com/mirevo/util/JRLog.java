/*
 * Writes the engine's trace and error messages to the log4j logger "jet.engine". Numeric levels
 * map to log4j levels: trace 5 and up goes to DEBUG and lower to INFO, while error 1 and below
 * goes to FATAL and higher to ERROR. Each line is indented by a per-thread nesting depth, so
 * indent and deIndent should be paired on the same thread. The trace methods log without testing
 * isTrace, so callers test it first, as JDebug does.
 */
package com.mirevo.util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The engine's trace and error log on log4j. Trace levels run from 1 (least) to 6 (most detail),
 * error levels from 1 (fatal) to 2. A message given as a number is logged as that number.
 */
public class JRLog {

    private static final Logger LOG = Logger.getLogger("jet.engine");
    /**
     * At 0 no level passes on this setting alone, so isTrace then rests on the log4j
     * configuration.
     */
    private static int traceLevel = 0;
    private static int errorLevel = 2;
    private static final ThreadLocal depth = new ThreadLocal();

    public static boolean isTrace(int level) {
        // Levels 6 and up pass when DEBUG is enabled, and levels up to 3 pass when INFO is; levels
        // 4 and 5 pass only through traceLevel.
        return level <= traceLevel || (level >= 6 ? LOG.isDebugEnabled() : LOG.isInfoEnabled() && level <= 3);
    }

    public static boolean isError(int level) {
        return level <= errorLevel;
    }

    /** Set when the engine's diagnostic output is on. */
    public static boolean isAd() {
        return traceLevel >= 7;
    }

    public static void print(Object message) {
        LOG.debug(prefix() + message);
    }

    public static void trace(int level, Object message) {
        // Passing the Throwable as well lets log4j print its stack trace.
        if (message instanceof Throwable)
            LOG.log(traceLevel(level), prefix() + message, (Throwable) message);
        else
            LOG.log(traceLevel(level), prefix() + message);
    }

    public static void trace(int level, int messageId) {
        LOG.log(traceLevel(level), prefix() + messageId);
    }

    public static void trace(int level, int messageId, Object argument) {
        LOG.log(traceLevel(level), prefix() + messageId + " " + argument);
    }

    public static void error(int level, Object message) {
        if (message instanceof Throwable)
            LOG.log(errorLevel(level), prefix() + message, (Throwable) message);
        else
            LOG.log(errorLevel(level), prefix() + message);
    }

    public static void error(int level, int messageId) {
        LOG.log(errorLevel(level), prefix() + messageId);
    }

    public static void error(int level, int messageId, Object argument) {
        // A Throwable argument replaces the appended text with a logged stack trace.
        if (argument instanceof Throwable)
            LOG.log(errorLevel(level), prefix() + messageId, (Throwable) argument);
        else
            LOG.log(errorLevel(level), prefix() + messageId + " " + argument);
    }

    public static void error(int level, int messageId, Object argument, Throwable cause) {
        LOG.log(errorLevel(level), prefix() + messageId + " " + argument, cause);
    }

    /** Opens a nested block in the trace: later lines are indented until deIndent. */
    public static void indent(String title) {
        if (isTrace(6))
            LOG.debug(prefix() + "{ " + title);
        // Incrementing after the opening line keeps "{" at the outer depth, matching "}", which is
        // written after the decrement.
        depth.set(Integer.valueOf(getDepth() + 1));
    }

    public static void deIndent(String title) {
        // Clamping at 0 stops an unmatched deIndent from leaving a negative depth.
        depth.set(Integer.valueOf(Math.max(0, getDepth() - 1)));
        if (isTrace(6))
            LOG.debug(prefix() + "} " + title);
    }

    private static int getDepth() {
        Integer d = (Integer) depth.get();
        // A thread that has never indented has depth 0.
        return d == null ? 0 : d.intValue();
    }

    private static String prefix() {
        int d = getDepth();
        StringBuffer sb = new StringBuffer();
        // Two spaces per level, so depth 3 gives six spaces.
        for (int i = 0; i < d; i++)
            sb.append("  ");
        return sb.toString();
    }

    private static Level traceLevel(int level) {
        // For example, level 4 maps to INFO and level 6 to DEBUG.
        return level >= 5 ? Level.DEBUG : Level.INFO;
    }

    private static Level errorLevel(int level) {
        return level <= 1 ? Level.FATAL : Level.ERROR;
    }
}
