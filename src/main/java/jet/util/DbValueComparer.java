package jet.util;

/** Comparison operators of links and filters, as written in reports. */
public class DbValueComparer {
    private DbValueComparer() {
    }

    /** The operators; the first is the default. */
    public static final String[] strOper = { "=", ">", ">=", "<", "<=", "<>" };

    /** Index of an operator in strOper, or 0 (=) for a name that is none of them. */
    public static int getOperatorForName(String name) {
        for (int i = 0; i < strOper.length; i++)
            if (strOper[i].equals(name == null ? null : name.trim()))
                return i;
        return 0;
    }

    /** Whether a compares to b as the operator (an index of strOper) says. */
    public static boolean compare(jet.connect.DbValue a, jet.connect.DbValue b, int operator) {
        int c = a.compareTo(b);
        switch (operator) {
        case 1: return c > 0;
        case 2: return c >= 0;
        case 3: return c < 0;
        case 4: return c <= 0;
        case 5: return c != 0;
        default: return c == 0;
        }
    }
}
