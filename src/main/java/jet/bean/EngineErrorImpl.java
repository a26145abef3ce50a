package jet.bean;

import java.util.Vector;

import jet.util.EngineErrorListener;

/**
 * The bean's own collector of the errors its runs and exports met: the errors in order (each
 * once), the worst type seen (1 fails the job, 0 only degrades it) and the messages the callers
 * added.
 */
public class EngineErrorImpl implements EngineErrorListener {
    private final Vector errors = new Vector();
    private final Vector messages = new Vector();
    private int errorType = -1;

    public synchronized void noteError(Thread thread, Throwable error, int type, String message) {
        if (error != null && !errors.contains(error))
            errors.add(error);
        if (message != null && message.trim().length() > 0)
            messages.add(message);
        errorType = Math.max(errorType, type);
    }

    /** The errors noted since the last clear, oldest first; null when there are none. */
    public synchronized Vector getErrors() {
        return errors.isEmpty() ? null : new Vector(errors);
    }

    /** The first error noted, or null. */
    public synchronized Throwable getError() {
        return errors.isEmpty() ? null : (Throwable) errors.elementAt(0);
    }

    /** The worst type noted: 1 when an error failed the job, 0 when all only degraded it, -1 for none. */
    public synchronized int getErrorType() {
        return errorType;
    }

    /** The callers' messages and the errors' own messages, one a line; "" when nothing was noted. */
    public synchronized String getStatus() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < messages.size(); i++)
            sb.append(messages.elementAt(i)).append('\n');
        for (int i = 0; i < errors.size(); i++) {
            String m = ((Throwable) errors.elementAt(i)).getMessage();
            sb.append(m != null ? m : errors.elementAt(i).toString()).append('\n');
        }
        return sb.toString().trim();
    }

    public synchronized void clear() {
        errors.clear();
        messages.clear();
        errorType = -1;
    }
}
