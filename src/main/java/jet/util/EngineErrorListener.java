package jet.util;

/** Told of errors that a run or an export met and went on past. */
public interface EngineErrorListener {

    /**
     * @param thread the thread that met the error
     * @param error what was thrown
     * @param type 1 for an error that fails the job, 0 for one that only degrades its output
     * @param message what the caller adds
     */
    void noteError(Thread thread, Throwable error, int type, String message);
}
