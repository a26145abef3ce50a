package jet.dataengine.api.expression;

/** An expression or condition that cannot be read or evaluated; the message says what failed. */
public class ConditionException extends Exception {
    public ConditionException(String message) {
        super(message);
    }

    public ConditionException(String message, Throwable cause) {
        super(message, cause);
    }
}
