package jet.log;

import org.apache.log4j.NDC;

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
}
