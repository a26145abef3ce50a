/*
 * Keeps a Hashtable from names to Vectors of texts. set reads the table from tab-separated lines
 * and format writes it back in the same form. getMappingHash makes the table on first use, so the
 * add and clear methods always have one to change. copyValue gives each copy its own table and
 * lists.
 */
package jet.controls;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Names each mapped to a list of texts. Written one mapping a line: the name, then the texts,
 * separated by tabs (backslash, tab and line breaks escaped).
 */
public class JetMappingTable extends JetProperty {
    public JetMappingTable(JetObject owner, String name) {
        super(owner, name);
    }

    public Hashtable getMappingHash() {
        // A null value is first given an empty table, so callers always get a table they can
        // change in place.
        if (value == null)
            setValue(new Hashtable());
        return (Hashtable) value;
    }

    public void setMappingHash(Map mapping) {
        // Any other Map is copied into a Hashtable because getMappingHash and format cast the
        // value to Hashtable; a Hashtable is kept as the same object.
        setValue(mapping == null || mapping instanceof Hashtable ? mapping : new Hashtable(mapping));
    }

    public void clearMapping() {
        getMappingHash().clear();
    }

    public void addMapping(String key, Vector items) {
        getMappingHash().put(key, items);
    }

    public void set(String text) {
        if (text == null) {
            setValue(null);
            return;
        }
        Hashtable h = new Hashtable();
        for (String line : text.split("\n")) {
            if (line.length() == 0)
                continue;
            Vector fields = new Vector();
            StringBuffer f = new StringBuffer();
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                // A backslash takes the next character: t, n and r become tab, newline and return,
                // and any other character, such as a backslash, stands for itself; a lone
                // backslash at the end of a line is kept as it is.
                if (c == '\\' && i + 1 < line.length()) {
                    char n = line.charAt(++i);
                    f.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
                } else if (c == '\t') {
                    fields.add(f.toString());
                    f.setLength(0);
                } else
                    f.append(c);
            }
            fields.add(f.toString());
            // The first field is the key and the rest are its texts, so "a\tx\ty" maps a to [x,
            // y]; a repeated name keeps its last line.
            h.put(fields.remove(0), fields);
        }
        setValue(h);
    }

    protected String format(Object o) {
        StringBuffer b = new StringBuffer();
        Hashtable h = (Hashtable) o;
        for (Enumeration e = h.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            // Newlines go only between mappings, so the text has no trailing break; the order is
            // that of the table's key enumeration.
            if (b.length() > 0)
                b.append('\n');
            escape(b, String.valueOf(key));
            Vector items = (Vector) h.get(key);
            // A null list writes the name alone, which set reads back as an empty list.
            for (int i = 0; items != null && i < items.size(); i++)
                escape(b.append('\t'), String.valueOf(items.elementAt(i)));
        }
        return b.toString();
    }

    private static void escape(StringBuffer b, String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\t' || c == '\n' || c == '\r')
                b.append('\\').append(c == '\t' ? 't' : c == '\n' ? 'n' : c == '\r' ? 'r' : c);
            else
                b.append(c);
        }
    }

    protected Object copyValue(Object o, Map copies) {
        if (o == null)
            return null;
        Hashtable h = new Hashtable();
        for (Enumeration e = ((Hashtable) o).keys(); e.hasMoreElements();) {
            Object k = e.nextElement();
            // Each list is copied so that changes to the copy's lists leave the original alone;
            // the texts themselves are shared.
            h.put(k, new Vector((Vector) ((Hashtable) o).get(k)));
        }
        return h;
    }
}
