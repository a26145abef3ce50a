package timer;

import com.mirevo.util.JRLog;

/**
 * A stopwatch for trace output: it runs from construction or reset, can be paused and resumed,
 * and output logs a step with the time run so far.
 */
public class Clocker {
    private long start = System.currentTimeMillis();
    private long pausedAt = -1;

    /** Starts again from now. */
    public void reset() {
        start = System.currentTimeMillis();
        pausedAt = -1;
    }

    /** Stops the clock; the time until resume is not counted. */
    public void pause() {
        if (pausedAt < 0)
            pausedAt = System.currentTimeMillis();
    }

    /** Milliseconds run so far. */
    public long elapsed() {
        return (pausedAt >= 0 ? pausedAt : System.currentTimeMillis()) - start;
    }

    /** Logs the step and the time run so far (trace level 5). */
    public void output(String step) {
        if (JRLog.isTrace(5))
            JRLog.trace(5, step + ": " + elapsed() + " ms");
    }
}
