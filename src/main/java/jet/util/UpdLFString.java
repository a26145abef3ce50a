package jet.util;

/** Turns the escapes a user types into a delimiter property (\n, \r, \t, \\) into the characters. */
public class UpdLFString {
    public static String getUpdString(String s) {
        if (s == null || s.indexOf('\\') < 0)
            return s;
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                b.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 't' ? '\t' : n);
            } else
                b.append(c);
        }
        return b.toString();
    }
}
