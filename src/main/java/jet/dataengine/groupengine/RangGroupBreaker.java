package jet.dataengine.groupengine;

import java.util.Vector;

import jet.connect.DbValue;

/**
 * Specified groups: each group is named and takes the values meeting its condition (an operator
 * and its operands); a value meeting none goes to the "others" group, or is left out of the tree
 * when that has no name. Groups keep the order they are specified in, others last.
 */
public class RangGroupBreaker extends GroupBreaker {
    public static final int EQUAL = 0, NOT_EQUAL = 1, LESS = 2, LESS_EQUAL = 3, GREATER = 4, GREATER_EQUAL = 5,
            BETWEEN = 6, NOT_BETWEEN = 7, ONE_OF = 8, NOT_ONE_OF = 9, LIKE = 10, NOT_LIKE = 11;
    private static final String[] NAMES = { "is equal to", "is not equal to", "is less than",
            "is less than or equal to", "is greater than", "is greater than or equal to", "is between",
            "is not between", "is one of", "is not one of", "is like", "is not like" };

    private final Vector names;
    private final int[] operators;
    private final Vector operands;
    private final String others;

    /**
     * @param names     the group names
     * @param operators the operator of each group
     * @param operands  of each group, a Vector of the operands' text forms
     * @param others    the name of the group of the other values, or null to leave them out
     */
    public RangGroupBreaker(GroupModel model, Vector names, int[] operators, Vector operands, String others) {
        super(model);
        this.names = names;
        this.operators = operators;
        this.operands = operands;
        this.others = others;
    }

    /** The name of an operator, or null for an unknown one. */
    public static String getPresentationName(int operator) {
        return operator >= 0 && operator < NAMES.length ? NAMES[operator] : null;
    }

    /** The operator of a name (case ignored), or -1. */
    public static int getOperatorByName(String name) {
        for (int i = 0; i < NAMES.length; i++)
            if (NAMES[i].equalsIgnoreCase(name))
                return i;
        return -1;
    }

    /** The index of the first group whose condition the value meets; names.size() for others; null when left out. */
    public Comparable key(DbValue value) {
        for (int i = 0; i < names.size(); i++)
            if (meets(value, operators[i], (Vector) operands.elementAt(i)))
                return Integer.valueOf(i);
        return others == null ? null : Integer.valueOf(names.size());
    }

    public String name(Comparable key, DbValue value) {
        int i = ((Integer) key).intValue();
        return i < names.size() ? (String) names.elementAt(i) : others;
    }

    /** Whether a value meets an operator on its operands (text forms, read as the value's type). */
    public static boolean meets(DbValue v, int op, Vector args) {
        if (v == null || v.isNull() || args.isEmpty())
            return false;
        switch (op) {
        case EQUAL:
        case NOT_EQUAL:
            return (cmp(v, args.elementAt(0)) == 0) == (op == EQUAL);
        case LESS:
            return cmp(v, args.elementAt(0)) < 0;
        case LESS_EQUAL:
            return cmp(v, args.elementAt(0)) <= 0;
        case GREATER:
            return cmp(v, args.elementAt(0)) > 0;
        case GREATER_EQUAL:
            return cmp(v, args.elementAt(0)) >= 0;
        case BETWEEN:
        case NOT_BETWEEN:
            return (args.size() > 1 && cmp(v, args.elementAt(0)) >= 0 && cmp(v, args.elementAt(1)) <= 0) == (op == BETWEEN);
        case ONE_OF:
        case NOT_ONE_OF:
            boolean in = false;
            for (int i = 0; i < args.size() && !in; i++)
                in = cmp(v, args.elementAt(i)) == 0;
            return in == (op == ONE_OF);
        case LIKE:
        case NOT_LIKE:
            return like(v.toString(), String.valueOf(args.elementAt(0))) == (op == LIKE);
        default:
            return false;
        }
    }

    /** Compares a value with an operand given as text, read as the value's type. */
    private static int cmp(DbValue v, Object operand) {
        DbValue o = DbValue.makeDbValue(v.getColDesc());
        try {
            o.setValue(String.valueOf(operand));
        } catch (java.text.ParseException e) {
            return v.toString().compareTo(String.valueOf(operand));
        }
        return v.compareTo(o);
    }

    /** SQL LIKE: % any run of characters, _ one character. */
    static boolean like(String s, String pattern) {
        StringBuffer re = new StringBuffer();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            re.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
        }
        return s.matches(re.toString());
    }
}
