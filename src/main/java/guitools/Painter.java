package guitools;

import java.awt.Font;
import java.util.Vector;

import jet.util.TextBreaker;

/** Text helpers for drawing report objects. */
public class Painter {
    /** The character that ends a paragraph of a wrapped value. */
    public static final char WRAPCHAR = '\n';

    /**
     * Lays a text out in lines no wider than width pixels (breaking at the text's line ends and
     * where a line is full), adding them to lines; returns the size they take in pixels.
     */
    public static java.awt.Dimension layoutText(Vector lines, String text, int width, Font font) {
        String[] paragraphs = adjustString(text == null ? "" : text).split(String.valueOf(WRAPCHAR), -1);
        int w = 0, n = 0;
        for (int i = 0; i < paragraphs.length; i++) {
            Vector l = lineBreaker(paragraphs[i], width, font, false);
            for (int k = 0; k < l.size(); k++) {
                w = Math.max(w, TextBreaker.charsWidth((String) l.elementAt(k), font, false));
                lines.addElement(l.elementAt(k));
                n++;
            }
        }
        return new java.awt.Dimension(w, (int) Math.ceil(TextBreaker.charsHeight("j", font, false)) * n);
    }

    /**
     * Breaks one paragraph into lines no wider than width pixels: at the last space that fits,
     * or inside a word longer than the width. An empty paragraph gives one empty line.
     */
    public static Vector lineBreaker(String text, int width, Font font, boolean precise) {
        Vector lines = new Vector();
        String rest = text == null ? "" : text;
        if (rest.endsWith(String.valueOf(WRAPCHAR)))
            rest = rest.substring(0, rest.length() - 1);
        do {
            int end = rest.length();
            while (end > 1 && TextBreaker.charsWidth(rest.substring(0, end), font, precise) > width)
                end--;
            if (end < rest.length()) {
                int space = rest.lastIndexOf(' ', end);
                if (space > 0)
                    end = space + 1;
            }
            lines.addElement(rest.substring(0, end));
            rest = rest.substring(end);
        } while (rest.length() > 0);
        return lines;
    }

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
        int len = line.replaceAll(" +$", "").length();
        for (int i = 1; i < len; i++) {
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
            if (c == ' ' && i > 0 && i < len && line.charAt(i - 1) != ' ') {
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
