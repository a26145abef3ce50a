/*
 * Holds a list of entries as the property's value and converts it to and from one escaped text for
 * files. get creates an empty list on first use, so the list-changing methods below never see a
 * null value. set(String) and format are inverses for entries that hold no line breaks once
 * escaped. copyValue gives each copy its own list.
 */
package jet.controls;

import java.util.Map;
import java.util.Vector;

/**
 * A list of texts. get answers an empty list while the property is null. In files the entries
 * are written one a line, with backslash, line feed and carriage return escaped.
 */
public class JetVector extends JetProperty {
    public JetVector(JetObject owner, String name) {
        super(owner, name);
    }

    /**
     * A null property gets a fresh empty Vector stored as its value, so later add or remove calls
     * change the property itself.
     */
    public Vector get() {
        if (value == null)
            setValue(new Vector());
        return (Vector) value;
    }

    public void set(Vector v) {
        setValue(v);
    }

    public void add(Object o) {
        get().addElement(o);
    }

    public boolean remove(Object o) {
        return get().removeElement(o);
    }

    /**
     * This replaces the package's clear: the list is emptied in place and stays non-null, and a
     * driving object is kept.
     */
    public void clear() {
        get().removeAllElements();
    }

    public String[] toStringArray() {
        Vector v = get();
        String[] a = new String[v.size()];
        for (int i = 0; i < a.length; i++)
            a[i] = String.valueOf(v.elementAt(i));
        return a;
    }

    /**
     * Example: the text a, backslash, n, b, line feed, c parses to the entries "a" plus line feed
     * plus "b", and "c". A lone backslash at the end is kept literally. Empty text gives an empty
     * list, while null makes the property null.
     */
    public void set(String text) {
        if (text == null) {
            setValue(null);
            return;
        }
        Vector v = new Vector();
        StringBuffer item = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char n = text.charAt(++i);
                item.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
            } else if (c == '\n') {
                v.add(item.toString());
                item.setLength(0);
            } else
                item.append(c);
        }
        // Adds the last entry even when empty, so "x" plus a line feed gives ["x", ""], which
        // format writes back unchanged.
        if (text.length() > 0)
            v.add(item.toString());
        setValue(v);
    }

    protected String format(Object o) {
        Vector v = (Vector) o;
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < v.size(); i++) {
            if (i > 0)
                b.append('\n');
            String s = String.valueOf(v.elementAt(i));
            for (int j = 0; j < s.length(); j++) {
                char c = s.charAt(j);
                if (c == '\\' || c == '\n' || c == '\r')
                    b.append('\\').append(c == '\n' ? 'n' : c == '\r' ? 'r' : c);
                else
                    b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Clones the list so a copy's edits leave the source untouched; the entries themselves are
     * shared.
     */
    protected Object copyValue(Object v, Map copies) {
        return v == null ? null : ((Vector) v).clone();
    }
}
