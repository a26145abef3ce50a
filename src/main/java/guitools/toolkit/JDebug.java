package guitools.toolkit;

import com.mirevo.util.JRLog;

/** Debug output of the tool kit. */
public class JDebug {
    private JDebug() {
    }

    /** Logs a recoverable problem. */
    public static void WARNING(Throwable t) {
        JRLog.error(3, t);
    }

    /** Traces a message of a part of the program (where) under a title at a trace level. */
    public static void OUTMSG(String title, String where, String message, int level) {
        if (JRLog.isTrace(level))
            JRLog.trace(level, title + ": " + where + ": " + message);
    }
}
