/*
 * Wraps a log4j Logger so that each debug line carries two spaces per open block. indent logs the
 * opening brace line and then deepens; deIndent shallows first and then logs the closing brace, so
 * both brace lines of a block line up. Every caller of one instance shares its depth.
 */
package jet.dataengine.util;

import org.apache.log4j.Logger;

/**
 * The data engine's named log on log4j, with nested blocks: indent opens one, deIndent closes it.
 */
public class DSLog {

    private final Logger logger;
    private int depth;

    private DSLog(Logger logger) {
        this.logger = logger;
    }

    public static DSLog getDSLog(String name) {
        return new DSLog(Logger.getLogger(name));
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public void debug(Object message) {
        logger.debug(prefix() + message);
    }

    public synchronized void indent(String title) {
        if (logger.isDebugEnabled())
            logger.debug(prefix() + "{ " + title);
        depth++;
    }

    public synchronized void deIndent(String title) {
        // Extra deIndent calls stop at zero, so the prefix never goes below no indent.
        if (depth > 0)
            depth--;
        if (logger.isDebugEnabled())
            logger.debug(prefix() + "} " + title);
    }

    private String prefix() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < depth; i++)
            sb.append("  ");
        return sb.toString();
    }
}
