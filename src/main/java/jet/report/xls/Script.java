/*
 * Turns formula text into BIFF8 tokens by recursive descent, from comparison down through &, + and
 * -, * and /, ^, unary signs and percent, to operands. Each level emits its operands' tokens and
 * then its operator byte, so the output ends up in reverse Polish order. text, pos and out are
 * reset by every compile call, while errors, errorText and warnings keep growing across calls. A
 * syntax problem is thrown as IllegalArgumentException from any depth and caught once in compile.
 */
package jet.report.xls;

import util.RandomAccessStream;

/**
 * Compiles a formula's text into BIFF8 formula tokens (reverse Polish order): numbers, strings,
 * TRUE and FALSE, cell references (A1, $A$1) and ranges (A1:B2) of the same sheet, the
 * arithmetic, text and comparison operators, parentheses, percent and a set of functions.
 * Problems found are counted in errors and described in getErrors().
 */
public class Script {
    /** name, function index, fewest and most arguments, whether arguments are references. */
    private static final Object[][] FUNCTIONS = {
        {"COUNT", 0, 0, 30, true}, {"IF", 1, 2, 3, false}, {"SUM", 4, 1, 30, true},
        {"AVERAGE", 5, 1, 30, true}, {"MIN", 6, 1, 30, true}, {"MAX", 7, 1, 30, true},
        {"SQRT", 20, 1, 1, false}, {"ABS", 24, 1, 1, false}, {"INT", 25, 1, 1, false},
        {"ROUND", 27, 2, 2, false}, {"LEN", 32, 1, 1, false}, {"AND", 36, 1, 30, false},
        {"OR", 37, 1, 30, false}, {"NOT", 38, 1, 1, false}, {"MOD", 39, 2, 2, false},
        {"NOW", 74, 0, 0, false}, {"LOWER", 112, 1, 1, false}, {"UPPER", 113, 1, 1, false},
        {"COUNTA", 169, 0, 30, true}, {"TODAY", 221, 0, 0, false},
        {"CONCATENATE", 336, 1, 30, false}
    };
    /**
     * Two-character operators come before their one-character prefixes, so "<=" is never read as
     * "<" followed by "=". COMPARE_PTG gives the token for each entry at the same index.
     */
    private static final String[] COMPARE = {"<=", ">=", "<>", "<", "=", ">"};
    private static final int[] COMPARE_PTG = {0x0A, 0x0C, 0x0E, 0x09, 0x0B, 0x0D};

    public int errors;
    private final StringBuffer errorText = new StringBuffer();
    private final StringBuffer warnings = new StringBuffer();
    private String text;
    private int pos;
    private RandomAccessStream out;
    private String where;

    /** Returns the tokens of text for the given cell, or null when it has errors. */
    public byte[] compile(String text, Formula cell) {
        // The leading "=" is optional. Error positions are counted in the trimmed text after any
        // "=" is dropped.
        this.text = text.trim().startsWith("=") ? text.trim().substring(1) : text.trim();
        where = " in the formula of row " + (cell.row + 1) + ", column " + (cell.col + 1);
        pos = 0;
        out = new RandomAccessStream(64);
        try {
            // false makes top-level references value-class tokens (0x44 and 0x45).
            expression(false);
            skipBlanks();
            // Anything left over is an error; for example "1 2" fails with unexpected '2'.
            if (pos < this.text.length()) {
                throw new IllegalArgumentException("unexpected '" + this.text.charAt(pos) + "'");
            }
        } catch (IllegalArgumentException e) {
            errors++;
            errorText.append(e.getMessage()).append(" at position ").append(pos + 1)
                     .append(where).append('\n');
            return null;
        }
        return out.copy(0, out.getPointer());
    }

    public StringBuffer getErrors() {
        return errorText;
    }

    public StringBuffer getWarnnings() {
        return warnings;
    }

    private void skipBlanks() {
        while (pos < text.length() && text.charAt(pos) == ' ') {
            pos++;
        }
    }

    /**
     * Blanks are skipped even when the operator does not match, so pos may move forward without
     * consuming anything.
     */
    private boolean take(String op) {
        skipBlanks();
        if (text.startsWith(op, pos)) {
            pos += op.length();
            return true;
        }
        return false;
    }

    /**
     * Comparisons bind loosest and group left to right: "1<2=TRUE" emits 1, 2, <, TRUE, =. After
     * each match the scan restarts at the first COMPARE entry.
     */
    private void expression(boolean refs) {
        concat(refs);
        for (boolean more = true; more;) {
            more = false;
            for (int k = 0; k < COMPARE.length && !more; k++) {
                if (take(COMPARE[k])) {
                    concat(refs);
                    out.writeByte(COMPARE_PTG[k]);
                    more = true;
                }
            }
        }
    }

    private void concat(boolean refs) {
        additive(refs);
        while (take("&")) {
            additive(refs);
            out.writeByte(0x08);
        }
    }

    private void additive(boolean refs) {
        term(refs);
        while (true) {
            // Left to right: "1-2+3" emits 1, 2, 0x04, 3, 0x03, which is (1-2)+3.
            int ptg = take("+") ? 0x03 : take("-") ? 0x04 : 0;
            if (ptg == 0) {
                return;
            }
            term(refs);
            out.writeByte(ptg);
        }
    }

    private void term(boolean refs) {
        power(refs);
        while (true) {
            int ptg = take("*") ? 0x05 : take("/") ? 0x06 : 0;
            if (ptg == 0) {
                return;
            }
            power(refs);
            out.writeByte(ptg);
        }
    }

    private void power(boolean refs) {
        unary(refs);
        // ^ also groups left: 2^3^2 becomes (2^3)^2.
        while (take("^")) {
            unary(refs);
            out.writeByte(0x07);
        }
    }

    /**
     * A sign binds tighter than ^, so "-2^2" emits 2, 0x13, 2, 0x07, which evaluates to 4.
     */
    private void unary(boolean refs) {
        if (take("-")) {
            unary(refs);
            out.writeByte(0x13);
        } else if (take("+")) {
            unary(refs);
            out.writeByte(0x12);
        } else {
            primary(refs);
            // Percent is postfix and can repeat: "50%%" writes two 0x14 tokens.
            while (take("%")) {
                out.writeByte(0x14);
            }
        }
    }

    private void primary(boolean refs) {
        skipBlanks();
        if (pos >= text.length()) {
            throw new IllegalArgumentException("missing operand");
        }
        char c = text.charAt(pos);
        if (c == '(') {
            pos++;
            expression(refs);
            if (!take(")")) {
                throw new IllegalArgumentException("missing ')'");
            }
            // 0x15 keeps the parentheses in the tokens; it does not change the order of
            // evaluation.
            out.writeByte(0x15);
        } else if (c == '"') {
            string();
        } else if (Character.isDigit(c) || c == '.') {
            number();
        } else if (Character.isLetter(c) || c == '$') {
            int start = pos;
            // A word may hold letters, digits, $ and '.'. It is then taken as a function if "("
            // follows, as a boolean for TRUE or FALSE, and otherwise as a cell reference checked
            // by cell().
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos))
                    || text.charAt(pos) == '$' || text.charAt(pos) == '.')) {
                pos++;
            }
            String word = text.substring(start, pos);
            if (take("(")) {
                function(word.toUpperCase());
            } else if (word.equalsIgnoreCase("TRUE") || word.equalsIgnoreCase("FALSE")) {
                out.writeByte(0x1D);
                out.writeByte(word.equalsIgnoreCase("TRUE") ? 1 : 0);
            } else {
                int[] first = cell(word);
                if (take(":")) {
                    skipBlanks();
                    int s2 = pos;
                    while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos))
                            || text.charAt(pos) == '$')) {
                        pos++;
                    }
                    int[] last = cell(text.substring(s2, pos));
                    // refs carries down through every nested level until another function call
                    // sets its own, so the direct arguments of SUM get reference-class tokens
                    // (0x24 and 0x25).
                    out.writeByte(refs ? 0x25 : 0x45);
                    // The area token holds first row, last row, first column word, last column
                    // word.
                    out.writeShort(first[0]);
                    out.writeShort(last[0]);
                    out.writeShort(first[1]);
                    out.writeShort(last[1]);
                } else {
                    out.writeByte(refs ? 0x24 : 0x44);
                    out.writeShort(first[0]);
                    out.writeShort(first[1]);
                }
            }
        } else {
            throw new IllegalArgumentException("unexpected '" + c + "'");
        }
    }

    /** Returns {row, column word with the relative flags} of a reference such as $B$3. */
    private int[] cell(String ref) {
        java.util.regex.Matcher m =
            java.util.regex.Pattern.compile("(\\$?)([A-Za-z]{1,2})(\\$?)([0-9]{1,5})").matcher(ref);
        if (!m.matches()) {
            throw new IllegalArgumentException("'" + ref + "' is not a cell reference");
        }
        int col = 0;
        for (char ch : m.group(2).toUpperCase().toCharArray()) {
            // Letters count in base 26 from 1: "AB" is 1*26+2 = 28, giving column index 27. "IV"
            // is 256, the largest column allowed.
            col = col * 26 + ch - 'A' + 1;
        }
        int row = Integer.parseInt(m.group(4));
        if (col > 256 || row < 1 || row > 65536) {
            throw new IllegalArgumentException("'" + ref + "' is outside the sheet");
        }
        // 0x4000 marks a relative column and 0x8000 a relative row. For $B3 there is no 0x4000 but
        // 0x8000 is set, giving the word 1|0x8000 and row 2.
        int flags = (m.group(1).isEmpty() ? 0x4000 : 0) | (m.group(3).isEmpty() ? 0x8000 : 0);
        return new int[] {row - 1, (col - 1) | flags};
    }

    private void number() {
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            // A sign is accepted only right after E, as in "1E-3". Any other odd run of digits,
            // dots and E is rejected by parseDouble below.
            boolean exponent = pos > start && Character.toUpperCase(text.charAt(pos - 1)) == 'E';
            if (!(Character.isDigit(c) || c == '.' || Character.toUpperCase(c) == 'E'
                    || ((c == '+' || c == '-') && exponent))) {
                break;
            }
            pos++;
        }
        double v;
        try {
            v = Double.parseDouble(text.substring(start, pos));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad number '" + text.substring(start, pos) + "'");
        }
        // A whole number from 0 to 65535 uses the 3-byte 0x1E token ("3" becomes 1E 03 00). Any
        // other number, such as 3.5 or 70000, uses 0x1F with a double. A minus sign never reaches
        // this code because unary handles it.
        if (v == Math.rint(v) && v >= 0 && v <= 65535) {
            out.writeByte(0x1E);
            out.writeShort((int) v);
        } else {
            out.writeByte(0x1F);
            out.writeDouble(v);
        }
    }

    private void string() {
        StringBuilder b = new StringBuilder();
        pos++;
        while (true) {
            if (pos >= text.length()) {
                throw new IllegalArgumentException("missing '\"'");
            }
            char c = text.charAt(pos++);
            if (c == '"') {
                // A doubled quote stands for one literal quote: "a""b" reads as a"b.
                if (pos < text.length() && text.charAt(pos) == '"') {
                    pos++;
                } else {
                    break;
                }
            }
            b.append(c);
        }
        // The string is cut to 255 characters and a warning is recorded, but compile still
        // succeeds.
        if (b.length() > 255) {
            warnings.append("a text of ").append(b.length()).append(" characters was cut to 255")
                    .append(where).append('\n');
            b.setLength(255);
        }
        out.writeByte(0x17);
        BUnicode.writeShort(out, b.toString());
    }

    private void function(String name) {
        Object[] f = null;
        // The loop does not stop at a match; since the names are distinct, the last match is the
        // only one.
        for (Object[] g : FUNCTIONS) {
            if (g[0].equals(name)) {
                f = g;
            }
        }
        if (f == null) {
            throw new IllegalArgumentException("unknown function " + name);
        }
        int argc = 0;
        // Empty parentheses leave argc at 0, so SUM() then fails the count check ("SUM takes 1 to
        // 30 arguments, not 0").
        if (!take(")")) {
            do {
                expression((Boolean) f[4]);
                argc++;
            } while (take(","));
            if (!take(")")) {
                throw new IllegalArgumentException("missing ')' after the arguments of " + name);
            }
        }
        int min = (Integer) f[2], max = (Integer) f[3];
        if (argc < min || argc > max) {
            throw new IllegalArgumentException(name + " takes " + (min == max ? "" + min
                    : min + " to " + max) + " arguments, not " + argc);
        }
        // A fixed argument count uses 0x41 followed by the index. A variable count uses 0x42, the
        // argc byte and then the index, so SUM(A1,B1) ends with 42 02 04 00.
        if (min == max) {
            out.writeByte(0x41);
        } else {
            out.writeByte(0x42);
            out.writeByte(argc);
        }
        out.writeShort((Integer) f[1]);
    }
}
