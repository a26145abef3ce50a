package jet.log;

import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.NDC;

import com.mirevo.util.JRPatternLayout;

/**
 * The logging context of a run: the nested diagnostic context (NDC) a thread's log lines carry,
 * so an engine thread can take over the context of the thread that created its work.
 */
public class JRLoggingUtil {
    /** The current thread's innermost context, or null. */
    public static String getNDC() {
        return NDC.peek().length() == 0 ? null : NDC.peek();
    }

    /** Makes ndc the current thread's context (replacing what it had). */
    public static void setNDC(String ndc) {
        NDC.clear();
        if (ndc != null)
            NDC.push(ndc);
    }

    /** Drops the current thread's context. */
    public static void removeNDC() {
        NDC.clear();
        NDC.remove();
    }

    /** Writes the log also to a file (appended); false when the file cannot be opened. */
    public static boolean configLog(String logFile) {
        try {
            JRLogger.getRootLogger().addAppender(new FileAppender(new JRPatternLayout(), logFile, true));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
