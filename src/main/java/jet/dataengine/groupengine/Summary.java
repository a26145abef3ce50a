package jet.dataengine.groupengine;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.HashSet;

/**
 * An aggregate of values, named as catalog summaries name their functions (case ignored):
 * Sum, Count, Avg or Average, Max, Min, DistinctCount, StdDev (sample), Var (sample), First,
 * Last. Null values are left out.
 */
public class Summary {
    private static final String[] FUNCTIONS = { "SUM", "COUNT", "AVG", "AVERAGE", "MAX", "MIN", "DISTINCTCOUNT",
            "STDDEV", "VAR", "FIRST", "LAST" };

    private final int function;
    private long count;
    private BigDecimal sum = BigDecimal.ZERO, squares = BigDecimal.ZERO;
    private Comparable max, min;
    private Object first, last;
    private HashSet distinct;

    private Summary(int function) {
        this.function = function;
        if (function == 6)
            distinct = new HashSet();
    }

    /** Whether a name is a summary function. */
    public static boolean isFunction(String name) {
        return index(name) >= 0;
    }

    private static int index(String name) {
        for (int i = 0; name != null && i < FUNCTIONS.length; i++)
            if (FUNCTIONS[i].equalsIgnoreCase(name.trim()))
                return i;
        return -1;
    }

    /** An empty aggregate of a function; an unknown function is refused. */
    public static Summary create(String function) {
        int i = index(function);
        if (i < 0)
            throw new IllegalArgumentException(function);
        return new Summary(i);
    }

    /** Adds a value (a Number for Sum, Avg, StdDev and Var; any Comparable for Max and Min). */
    public void add(Object v) {
        if (v == null)
            return;
        count++;
        if (first == null)
            first = v;
        last = v;
        if (distinct != null)
            distinct.add(v instanceof Number ? new BigDecimal(v.toString()).stripTrailingZeros() : v);
        if (v instanceof Number) {
            BigDecimal d = v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
            sum = sum.add(d);
            squares = squares.add(d.multiply(d));
        }
        if (v instanceof Comparable) {
            Comparable c = (Comparable) v;
            if (max == null || compare(c, max) > 0)
                max = c;
            if (min == null || compare(c, min) < 0)
                min = c;
        }
    }

    private static int compare(Comparable a, Comparable b) {
        if (a instanceof Number && b instanceof Number)
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        return a.getClass() == b.getClass() ? a.compareTo(b) : a.toString().compareTo(b.toString());
    }

    /** The aggregate: a BigDecimal for sums and statistics, a Long for counts; null over no values. */
    public Object result() {
        switch (function) {
        case 0:
            return count == 0 ? null : sum;
        case 1:
            return Long.valueOf(count);
        case 2:
        case 3:
            return count == 0 ? null : sum.divide(BigDecimal.valueOf(count), MathContext.DECIMAL64);
        case 4:
            return max;
        case 5:
            return min;
        case 6:
            return Long.valueOf(distinct.size());
        case 7:
        case 8:
            if (count < 2)
                return null;
            BigDecimal n = BigDecimal.valueOf(count);
            BigDecimal var = squares.subtract(sum.multiply(sum).divide(n, MathContext.DECIMAL64))
                    .divide(n.subtract(BigDecimal.ONE), MathContext.DECIMAL64);
            return function == 8 ? var : var.sqrt(MathContext.DECIMAL64);
        case 9:
            return first;
        default:
            return last;
        }
    }
}
