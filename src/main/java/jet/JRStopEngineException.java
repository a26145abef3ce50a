package jet;

/** Thrown when a run or an export is stopped on request before it ends. */
public class JRStopEngineException extends Exception {

    public JRStopEngineException() {
        super();
    }
}
