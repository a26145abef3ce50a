package guitools;

/** Text helpers for drawing report objects. */
public class Painter {

    /**
     * Normalises a value for line breaking: CR LF and lone CR become LF, and a tab becomes a
     * space, so that break positions count one character for each one drawn.
     */
    public static String adjustString(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\r\n", "\n").replace('\r', '\n').replace('\t', ' ');
    }

    /**
     * Widens a line for justified text: extra spaces are handed out one at a time to the gaps
     * between words, from the left, so "a b c" with 3 extra gives "a   b  c".
     */
    public static String adjustJustifyString(String line, int extra) {
        int gaps = 0;
        for (int i = 1; i < line.length(); i++) {
            if (line.charAt(i) == ' ' && line.charAt(i - 1) != ' ') {
                gaps++;
            }
        }
        if (gaps == 0 || extra <= 0) {
            return line;
        }
        StringBuffer sb = new StringBuffer(line.length() + extra);
        int gap = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            sb.append(c);
            if (c == ' ' && i > 0 && line.charAt(i - 1) != ' ') {
                int n = extra / gaps + (gap < extra % gaps ? 1 : 0);
                for (int k = 0; k < n; k++) {
                    sb.append(' ');
                }
                gap++;
            }
        }
        return sb.toString();
    }
}
