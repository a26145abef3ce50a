/*
 * Parses formula text into an immutable tree of nodes and evaluates that tree against a
 * JavaFormula context. The nested Parser reads one token ahead and descends by precedence (if, or,
 * and, not and comparison, + -, * / %, unary minus), building nodes tagged by an op string. eval
 * walks the tree and resolves each reference through the context on every call. Arithmetic runs on
 * BigDecimal, null passes through arithmetic and most functions, and evaluation failures surface
 * as ConditionException.
 */
package jet.formula;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Vector;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.exception.ParseFormulaFailedException;

/**
 * The formula language of catalogs and reports. A formula is one expression over names of fields,
 * formulas, summaries and parameters (written @Name, @"Name with blanks", or bare when the name is
 * no keyword), with:
 * <ul>
 * <li>literals: numbers, "text" or 'text', true, false, null;
 * <li>arithmetic + - * / % (numbers are exact decimals; + joins text when either side is text);
 * <li>comparison = == != &lt;&gt; &lt; &lt;= &gt; &gt;= (numbers by value, dates by time, text by
 * characters; null equals only null and orders first);
 * <li>and or not (also &amp;&amp; || !), and if c then a [else b];
 * <li>functions abs, round(x[, digits]), floor, ceil, min(a, b), max(a, b), upper, lower, trim,
 * length, substr(s, from[, count]) (from 1), isnull(x), str(x), num(x).
 * </ul>
 */
public class Expression implements IBooleanExpression {
    /**
     * Only these names may be followed by "(". unary() refuses any other call at parse time, so
     * call() never meets an unknown function.
     */
    private static final String[] FUNCTIONS = { "abs", "round", "floor", "ceil", "min", "max", "upper", "lower",
            "trim", "length", "substr", "isnull", "str", "num" };

    /**
     * The tag is one of const, ref, if, and, or, not, neg or call, or a normalized binary operator
     * symbol; value holds the constant, the referenced name or the lower-case function name,
     * depending on op.
     */
    private final String op;
    private final Expression[] args;
    private final Object value;
    /** The text a parsed expression was read from. */
    private String source;

    private Expression(String op, Object value, Expression... args) {
        this.op = op;
        this.value = value;
        this.args = args;
    }

    /** Parses a formula text; a text that is no expression of the language is refused. */
    public static Expression parse(String text) throws ParseFormulaFailedException {
        // Null is read as empty text, which has no token, so unary() refuses it and parse(null)
        // throws rather than returning.
        Parser p = new Parser(text == null ? "" : text);
        Expression e = p.expr();
        // A token left over means the grammar stopped early; for example "1 2" parses 1, leaves
        // "2" and is refused.
        if (p.tok != null)
            throw new ParseFormulaFailedException(text + " @" + p.pos);
        // Only the root node keeps its source; the nodes built inside it keep null.
        e.source = text;
        return e;
    }

    /** The formula text the expression was parsed from. */
    public String toString() {
        return source;
    }

    /** The names the expression refers to, in order, each once (as written). */
    public Vector getReferences() {
        // The walk is depth-first, left to right, and keeps the first occurrence of each name.
        // Names match by exact case, so "@Qty + qty" yields both names.
        Vector v = new Vector();
        collect(v);
        return v;
    }

    private void collect(Vector v) {
        if (op.equals("ref") && !v.contains(value))
            v.add(value);
        for (int i = 0; i < args.length; i++)
            args[i].collect(v);
    }

    public boolean isTrue(JavaFormula context) throws ConditionException {
        // Only Boolean.TRUE counts as true; a number 1, the text "true" or null all make a
        // condition false.
        return Boolean.TRUE.equals(eval(context));
    }

    public Object eval(JavaFormula c) throws ConditionException {
        switch (op) {
        case "const":
            return value;
        case "ref":
            return c.valueOf((String) value);
        case "if":
            // Only the chosen branch is evaluated, so an error in the other branch never surfaces.
            // An if without else yields null when the condition is not true.
            return Boolean.TRUE.equals(args[0].eval(c)) ? args[1].eval(c) : args.length > 2 ? args[2].eval(c) : null;
        case "and":
            // Java's && and || short-circuit, so the right side runs only when the left does not
            // already decide the result.
            return Boolean.valueOf(args[0].isTrue(c) && args[1].isTrue(c));
        case "or":
            return Boolean.valueOf(args[0].isTrue(c) || args[1].isTrue(c));
        case "not":
            return Boolean.valueOf(!args[0].isTrue(c));
        case "neg":
            // A non-null operand is evaluated twice, so a referenced formula is computed twice.
            // num turns text "5" into -5.
            return isNull(args[0].eval(c)) ? null : num(args[0].eval(c)).negate();
        case "call":
            return call((String) value, c);
        default:
            // Both operands are evaluated before the operator runs, including operands of
            // comparisons.
            return binary(op, args[0].eval(c), args[1].eval(c));
        }
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static Object binary(String op, Object a, Object b) throws ConditionException {
        switch (op) {
        case "+":
            // Text wins over arithmetic: "a" + null gives "a", and 1 + "x" gives "1x".
            if (a instanceof String || b instanceof String)
                return str(a) + str(b);
            // fall through
        case "-":
        case "*":
        case "/":
        case "%":
            // Null in arithmetic gives null, for example 5 - null; this is reached only when
            // neither side is text.
            if (a == null || b == null)
                return null;
            BigDecimal x = num(a), y = num(b);
            try {
                switch (op) {
                case "+":
                    return x.add(y);
                case "-":
                    return x.subtract(y);
                case "*":
                    return x.multiply(y);
                case "/":
                    // Division rounds to 16 significant digits, so 1/3 gives 0.3333333333333333;
                    // without a MathContext a non-terminating quotient would throw.
                    return x.divide(y, MathContext.DECIMAL64);
                default:
                    // The remainder takes the dividend's sign: -7 % 3 gives -1.
                    return x.remainder(y);
                }
            } catch (ArithmeticException e) {
                // A zero divisor is reported with the operator symbol as the message.
                throw new ConditionException(op, e);
            }
        case "=":
            // Equality goes through compare: null = null is true, 1 = "1" is true (read as
            // numbers), and 1.0 = 1 is true because compareTo ignores scale.
            return Boolean.valueOf(compare(a, b) == 0);
        case "!=":
            return Boolean.valueOf(compare(a, b) != 0);
        case "<":
            return Boolean.valueOf(compare(a, b) < 0);
        case "<=":
            return Boolean.valueOf(compare(a, b) <= 0);
        case ">":
            return Boolean.valueOf(compare(a, b) > 0);
        default:
            // Only ">=" reaches here, since the parser produces no other comparison tags.
            return Boolean.valueOf(compare(a, b) >= 0);
        }
    }

    /** Orders two values: null first, numbers by value, dates by time, others by their own order or text. */
    public static int compare(Object a, Object b) throws ConditionException {
        if (a == null || b == null)
            return a == b ? 0 : a == null ? -1 : 1;
        if (a instanceof Number && b instanceof Number)
            return num(a).compareTo(num(b));
        if (a instanceof java.util.Date && b instanceof java.util.Date)
            return Long.compare(((java.util.Date) a).getTime(), ((java.util.Date) b).getTime());
        // When only one side is a number, the other is read as a number. So "abc" against 1 throws
        // instead of comparing as text, and true against 1 is equal.
        if (a instanceof Number || b instanceof Number)
            return num(a).compareTo(num(b));
        // Strings compare by UTF-16 code unit and are case sensitive, so "B" sorts before "a".
        if (a.getClass() == b.getClass() && a instanceof Comparable)
            return ((Comparable) a).compareTo(b);
        // Mixed classes fall back to text, so a Date against a String compares the date's
        // toString.
        return str(a).compareTo(str(b));
    }

    /** A value as an exact number; text is read as a number, true is 1. */
    public static BigDecimal num(Object o) throws ConditionException {
        if (o instanceof BigDecimal)
            return (BigDecimal) o;
        if (o instanceof Boolean)
            return ((Boolean) o).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
        try {
            // Other numbers go through their text, so the Double 0.1 becomes exactly 0.1. Text is
            // trimmed, so " 12 " gives 12. Null becomes "null" and is refused, which is why
            // callers test for null first.
            return new BigDecimal(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            throw new ConditionException("not a number: " + o);
        }
    }

    private static String str(Object o) {
        // toPlainString avoids exponent form, so the value 1E+3 prints as "1000".
        return o == null ? "" : o instanceof BigDecimal ? ((BigDecimal) o).toPlainString() : o.toString();
    }

    private Object call(String f, JavaFormula c) throws ConditionException {
        // All arguments are evaluated before dispatch, unlike if, and and or, so a failure in any
        // argument fails the call.
        Object[] v = new Object[args.length];
        for (int i = 0; i < v.length; i++)
            v[i] = args[i].eval(c);
        if (f.equals("isnull"))
            return Boolean.valueOf(v[0] == null);
        if (f.equals("min") || f.equals("max"))
            return (compare(v[0], v[1]) <= 0) == f.equals("min") ? v[0] : v[1];
        // Every other function returns null for a null first argument, so length(null) is null,
        // not 0.
        if (v[0] == null)
            return null;
        switch (f) {
        case "abs":
            return num(v[0]).abs();
        case "round":
            // The digit count is truncated by intValue. HALF_UP gives round(2.5) = 3 and
            // round(-2.5) = -3. Negative digits round left of the point: round(1234, -2) gives
            // 1200 with scale -2.
            return num(v[0]).setScale(v.length > 1 ? num(v[1]).intValue() : 0, RoundingMode.HALF_UP);
        case "floor":
            // floor(-1.5) gives -2, and ceil(-1.5) gives -1.
            return num(v[0]).setScale(0, RoundingMode.FLOOR);
        case "ceil":
            return num(v[0]).setScale(0, RoundingMode.CEILING);
        case "upper":
            return str(v[0]).toUpperCase();
        case "lower":
            return str(v[0]).toLowerCase();
        case "trim":
            return str(v[0]).trim();
        case "length":
            // A number is measured as its plain text, so length(12.50) is 5.
            return BigDecimal.valueOf(str(v[0]).length());
        case "substr":
            String s = str(v[0]);
            // The 1-based start becomes 0-based and is clamped to the text. substr("abcdef", 2, 3)
            // gives from 1 and to 4, which yields "bcd". substr("abc", 0, 2) clamps from to 0 and
            // yields "ab". A start past the end or a negative count yields "".
            int from = Math.max(0, Math.min(s.length(), num(v[1]).intValue() - 1));
            int to = v.length > 2 ? Math.min(s.length(), from + Math.max(0, num(v[2]).intValue())) : s.length();
            return s.substring(from, to);
        case "str":
            return str(v[0]);
        default:
            // Only "num" reaches here, and non-numeric text throws.
            return num(v[0]);
        }
    }

    /** A recursive descent parser over the formula text. */
    private static final class Parser {
        private final String s;
        int pos;
        /**
         * tok holds the current, not yet consumed token (unquoted content for text), or null at
         * end of input; pos lies just past it. Every rule inspects tok and calls next() to consume
         * it.
         */
        String tok;
        private Object tokValue;
        private char kind; // n number, s text, r reference, i identifier, o operator

        Parser(String s) throws ParseFormulaFailedException {
            this.s = s;
            // The first token is read here so that expr() finds tok ready.
            next();
        }

        private ParseFormulaFailedException error() {
            return new ParseFormulaFailedException(s + " @" + pos);
        }

        private void next() throws ParseFormulaFailedException {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
                pos++;
            tokValue = null;
            if (pos >= s.length()) {
                tok = null;
                return;
            }
            int start = pos;
            char ch = s.charAt(pos);
            // Digits and dots are taken greedily, so "1.2.3" becomes one token that BigDecimal
            // refuses. A leading dot needs a digit after it: ".5" is a number.
            if (Character.isDigit(ch) || ch == '.' && pos + 1 < s.length() && Character.isDigit(s.charAt(pos + 1))) {
                while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.'))
                    pos++;
                kind = 'n';
                tok = s.substring(start, pos);
                try {
                    tokValue = new BigDecimal(tok);
                } catch (NumberFormatException e) {
                    throw error();
                }
            } else if (ch == '"' || ch == '\'') {
                kind = 's';
                tok = quoted(ch);
                tokValue = tok;
            } else if (ch == '@') {
                pos++;
                kind = 'r';
                // An "@" followed by nothing usable yields an empty name, which is refused.
                if (pos < s.length() && s.charAt(pos) == '"')
                    tok = quoted('"');
                else
                    tok = word();
                if (tok.length() == 0)
                    throw error();
            } else if (Character.isJavaIdentifierStart(ch)) {
                kind = 'i';
                tok = word();
            } else {
                kind = 'o';
                // Two-character operators are tried first, so "<=" is not read as "<" followed by
                // "=".
                String two = pos + 1 < s.length() ? s.substring(pos, pos + 2) : "";
                if (two.equals("==") || two.equals("!=") || two.equals("<>") || two.equals("<=") || two.equals(">=")
                        || two.equals("&&") || two.equals("||")) {
                    pos += 2;
                    tok = two;
                } else if ("+-*/%()=<>!,".indexOf(ch) >= 0) {
                    pos++;
                    tok = String.valueOf(ch);
                } else
                    throw error();
            }
        }

        private String quoted(char q) throws ParseFormulaFailedException {
            StringBuffer b = new StringBuffer();
            pos++;
            while (true) {
                if (pos >= s.length())
                    throw error();
                char ch = s.charAt(pos++);
                if (ch == q) {
                    // A doubled quote stands for one quote: the second is skipped and the first is
                    // appended, so 'it''s' reads as it's. Text with no closing quote is refused.
                    if (pos < s.length() && s.charAt(pos) == q)
                        pos++;
                    else
                        return b.toString();
                }
                b.append(ch);
            }
        }

        private String word() {
            int start = pos;
            while (pos < s.length() && Character.isJavaIdentifierPart(s.charAt(pos)))
                pos++;
            return s.substring(start, pos);
        }

        private boolean is(String t) {
            // Only operator and identifier tokens match, and case is ignored. So AND and If are
            // keywords, while the text "and" and the reference @and never are.
            return tok != null && (kind == 'o' || kind == 'i') && tok.equalsIgnoreCase(t);
        }

        private void expect(String t) throws ParseFormulaFailedException {
            if (!is(t))
                throw error();
            next();
        }

        Expression expr() throws ParseFormulaFailedException {
            // Each branch is a full expr, so an else binds to the nearest if. In "if a then b else
            // c or d" the else branch is "c or d". Putting an if inside a larger expression needs
            // parentheses.
            if (is("if")) {
                next();
                Expression c = expr();
                expect("then");
                Expression a = expr();
                if (is("else")) {
                    next();
                    return new Expression("if", null, c, a, expr());
                }
                return new Expression("if", null, c, a);
            }
            Expression e = and();
            while (is("or") || is("||")) {
                next();
                e = new Expression("or", null, e, and());
            }
            return e;
        }

        private Expression and() throws ParseFormulaFailedException {
            Expression e = not();
            while (is("and") || is("&&")) {
                next();
                e = new Expression("and", null, e, not());
            }
            return e;
        }

        private Expression not() throws ParseFormulaFailedException {
            // not binds looser than comparison: "not a = b" means not (a = b).
            if (is("not") || is("!")) {
                next();
                return new Expression("not", null, not());
            }
            Expression e = add();
            String[] ops = { "==", "=", "!=", "<>", "<=", ">=", "<", ">" };
            // At most one comparison is taken, so "1 < 2 < 3" leaves the second "<" unread and
            // parse refuses it. "==" and "<>" are normalized, so eval sees one spelling of each.
            for (int i = 0; i < ops.length; i++)
                if (is(ops[i])) {
                    String op = ops[i].equals("==") ? "=" : ops[i].equals("<>") ? "!=" : ops[i];
                    next();
                    return new Expression(op, null, e, add());
                }
            return e;
        }

        private Expression add() throws ParseFormulaFailedException {
            Expression e = mul();
            // Operators associate to the left: 10 - 3 - 2 gives (10 - 3) - 2 = 5.
            while (is("+") || is("-")) {
                String op = tok;
                next();
                e = new Expression(op, null, e, mul());
            }
            return e;
        }

        private Expression mul() throws ParseFormulaFailedException {
            Expression e = unary();
            while (is("*") || is("/") || is("%")) {
                String op = tok;
                next();
                e = new Expression(op, null, e, unary());
            }
            return e;
        }

        private Expression unary() throws ParseFormulaFailedException {
            // Unary minus binds tighter than *, so -2 * 3 is (-2) * 3. There is no unary plus, so
            // "+2" is refused.
            if (is("-")) {
                next();
                return new Expression("neg", null, unary());
            }
            // A missing operand at end of input, as in "1 +", is refused here.
            if (tok == null)
                throw error();
            if (is("(")) {
                next();
                Expression e = expr();
                expect(")");
                return e;
            }
            // The token is captured before next() overwrites tok, kind and tokValue.
            String t = tok;
            char k = kind;
            Object v = tokValue;
            next();
            if (k == 'n' || k == 's')
                return new Expression("const", v);
            if (k == 'r')
                return new Expression("ref", t);
            if (k != 'i')
                throw error();
            String low = t.toLowerCase();
            // true, false and null are matched ignoring case; a name spelled that way can still be
            // referred to as @true.
            if (low.equals("true") || low.equals("false"))
                return new Expression("const", Boolean.valueOf(low));
            if (low.equals("null"))
                return new Expression("const", null);
            if (is("(")) {
                if (java.util.Arrays.asList(FUNCTIONS).indexOf(low) < 0)
                    throw error();
                next();
                Vector a = new Vector();
                while (!is(")")) {
                    a.add(expr());
                    if (!is(")"))
                        expect(",");
                }
                next();
                int n = a.size();
                boolean two = low.equals("min") || low.equals("max");
                // Each function needs at least one argument. min and max need exactly two, substr
                // two or three, round one or two, and the rest exactly one. So substr("ab") is
                // refused.
                if (n == 0 || two && n != 2 || n > (low.equals("substr") ? 3 : low.equals("round") ? 2 : two ? 2 : 1)
                        || low.equals("substr") && n < 2)
                    throw error();
                return new Expression("call", low, (Expression[]) a.toArray(new Expression[n]));
            }
            // Keywords cannot be bare names; they must be written as @if and so on.
            if (low.equals("then") || low.equals("else") || low.equals("and") || low.equals("or") || low.equals("not")
                    || low.equals("if"))
                throw error();
            return new Expression("ref", t);
        }
    }
}
