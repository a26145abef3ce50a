package jet;

/** Settings the engine's shared resources (caches, loaders) are used under. */
public class Resource {
    private static volatile boolean singleThread;

    /** Whether runs lay out in the caller's thread, so shared resources need no locking across threads. */
    public static void setSingleThread(boolean single) {
        singleThread = single;
    }
}
