package jet;

/** A run stopped before its end: its thread was interrupted or its caller asked it to stop. */
public class JRStopEngineException extends Exception {
    public JRStopEngineException() {
    }
}
