package jet.util;

/** A broken assumption of the program. */
public class Assertion extends RuntimeException {
    public Assertion(String message) {
        super(message);
    }
}
