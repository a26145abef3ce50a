package jet.dataengine.api;

/**
 * An error of the data engine. It carries a numeric message id and the id's arguments; the
 * message text is the id with its arguments, never a decoded string.
 */
public class DSException extends Exception {

    /** Codes of the data engine's own errors; the arguments name what failed. */
    public static final int BAD_VALUE = 300001, QUERY_FAILED = 300002, CONNECT_FAILED = 300003,
            NO_QUERY = 300004, FORMULA_FAILED = 300005, NO_BASE_QUERY = 300006;

    private final int errorCode;
    private final Object[] args;

    public DSException(int errorCode) {
        this(errorCode, (Object[]) null);
    }

    public DSException(int errorCode, Object[] args) {
        super(message(errorCode, args));
        this.errorCode = errorCode;
        this.args = args;
    }

    public DSException(int errorCode, Object[] args, Throwable cause) {
        super(message(errorCode, args), cause);
        this.errorCode = errorCode;
        this.args = args;
    }

    public DSException(int errorCode, Throwable cause) {
        super(message(errorCode, null), cause);
        this.errorCode = errorCode;
        this.args = null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object[] getArgs() {
        return args;
    }

    private static String message(int errorCode, Object[] args) {
        StringBuffer sb = new StringBuffer().append(errorCode);
        if (args != null)
            for (int i = 0; i < args.length; i++)
                sb.append(i == 0 ? ": " : ", ").append(args[i]);
        return sb.toString();
    }
}
