package jet.dataengine.api;

/**
 * An error of the data engine. It carries a numeric message id and the id's arguments; the
 * message text is the id with its arguments, never a decoded string.
 */
public class DSException extends Exception {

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
