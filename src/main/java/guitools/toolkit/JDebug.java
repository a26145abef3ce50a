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
}
