package jet.log;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Keeps, for each registered engine, the errors logged under its logging context (the NDC its
 * threads carry), so an engine can report the errors of its own runs. One appender serves all
 * engines.
 */
public class JRMemoryAppender extends AppenderSkeleton {
    private static final JRMemoryAppender INSTANCE = new JRMemoryAppender();
    private final Hashtable errors = new Hashtable();

    public static JRMemoryAppender getMemoryAppender() {
        return INSTANCE;
    }

    /** Starts keeping the errors logged under the context id. */
    public synchronized void registerEngine(String id) {
        if (id != null && !errors.containsKey(id))
            errors.put(id, new Vector());
    }

    /** Forgets the context id and its errors. */
    public synchronized void releaseEngine(String id) {
        if (id != null)
            errors.remove(id);
    }

    /** The errors (JRLoggingEvent) logged under the context id, oldest first; null when not registered. */
    public synchronized Vector getErrorsByID(String id) {
        Vector v = id == null ? null : (Vector) errors.get(id);
        return v == null ? null : new Vector(v);
    }

    protected synchronized void append(LoggingEvent event) {
        if (!event.getLevel().isGreaterOrEqual(Level.ERROR))
            return;
        String ndc = event.getNDC();
        if (ndc == null)
            return;
        // the engine's id is the outermost entry of the context
        int sp = ndc.indexOf(' ');
        Vector v = (Vector) errors.get(sp < 0 ? ndc : ndc.substring(0, sp));
        if (v != null)
            v.add(new JRLoggingEvent(event));
    }

    public void close() {
    }

    public boolean requiresLayout() {
        return false;
    }
}
