package jet.util;

/** Told when a thread of a run fails. */
public interface ThreadErrorListener {
    void ThreadException(Thread thread, Throwable error);
}
