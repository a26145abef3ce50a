package jet.exception;

/** A function asked of an object that it does not support in its present state. */
public class UnsupportedFunctionException extends Exception {
    public UnsupportedFunctionException(String message) {
        super(message);
    }
}
