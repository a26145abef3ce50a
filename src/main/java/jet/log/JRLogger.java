package jet.log;

import java.util.Enumeration;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.WriterAppender;

/**
 * A named logger of the product on log4j.
 */
public class JRLogger {

    private final Logger logger;

    private JRLogger(Logger logger) {
        this.logger = logger;
    }

    public static JRLogger getLogger(String name) {
        return new JRLogger(Logger.getLogger(name));
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public boolean isErrorEnabled() {
        return logger.isEnabledFor(org.apache.log4j.Level.ERROR);
    }

    public void debug(Object message) {
        logger.debug(message);
    }

    public void error(Object message, Throwable t) {
        logger.error(message, t);
    }

    public static Logger getRootLogger() {
        return Logger.getRootLogger();
    }

    /** Sets how much the root logger writes: 0 nothing, 1 to 3 everything (debug), 4 and above errors only. */
    public static void setDebugLevel(int level) {
        getRootLogger().setLevel(level <= 0 ? Level.OFF : level < 4 ? Level.DEBUG : Level.ERROR);
    }

    /** Whether the root logger writes to the console or a file already. */
    public static boolean hasConsoleOrFileAppender() {
        for (Enumeration e = getRootLogger().getAllAppenders(); e.hasMoreElements();)
            if (e.nextElement() instanceof WriterAppender)
                return true;
        return false;
    }
}
