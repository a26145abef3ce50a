package jet.exception;

/** A call of the engine bean was given what it cannot run (no report names, an unknown report). */
public class JREngineErrorException extends Exception {
    public JREngineErrorException() {
    }
}
