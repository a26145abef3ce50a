package jet;

/** Thrown when a run or an export is stopped on request before it ends (its thread was interrupted or its caller asked it to stop). */
public class JRStopEngineException extends Exception {

    public JRStopEngineException() {
        super();
    }
}
