package jet.log;

import org.apache.log4j.Logger;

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
}
