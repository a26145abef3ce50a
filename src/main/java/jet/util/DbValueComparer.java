package jet.util;

/** Comparison operators of links and filters, as written in reports. */
public class DbValueComparer {
    private DbValueComparer() {
    }

    /** The operators; the first is the default. */
    public static final String[] strOper = { "=", ">", ">=", "<", "<=", "<>" };
}
