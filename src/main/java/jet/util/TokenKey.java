package jet.util;

/**
 * A thread working for an engine: the key under which CPUToken records a thread that holds or
 * waits for a token. Two keys are equal when both the thread and the engine are the same.
 */
public class TokenKey {

    private final Thread thread;
    private final tokenChecker engine;

    public TokenKey(Thread thread, tokenChecker engine) {
        this.thread = thread;
        this.engine = engine;
    }

    public boolean engineEqual(tokenChecker other) {
        return engine == other;
    }

    public boolean equals(Object o) {
        return o instanceof TokenKey && ((TokenKey) o).thread == thread && ((TokenKey) o).engine == engine;
    }

    public int hashCode() {
        return System.identityHashCode(thread) ^ System.identityHashCode(engine);
    }

    public String toString() {
        return thread.getName() + "/" + engine;
    }
}
