/*
 * Keeps a Vector of int pairs, the item number and 1 or 0 for on or off, made on first use by
 * items. addItem updates a pair in place or appends a new one. set rebuilds the whole list from
 * text through addItem, and format writes it back.
 */
package jet.controls;

import java.util.Map;
import java.util.Vector;

/**
 * Items numbered by int, each on or off, in the order they were added; written as
 * "item:true,item:false".
 */
public class JetMultiValue extends JetProperty {
    public JetMultiValue(JetObject owner, String name) {
        super(owner, name);
    }

    private Vector items() {
        if (value == null)
            setValue(new Vector());
        return (Vector) value;
    }

    /** Adds an item or changes the state of an existing one. */
    public void addItem(int item, boolean on) {
        Vector v = items();
        // The linear search keeps item numbers unique; a repeated item changes its state but keeps
        // its position.
        for (int i = 0; i < v.size(); i++)
            if (((int[]) v.elementAt(i))[0] == item) {
                ((int[]) v.elementAt(i))[1] = on ? 1 : 0;
                return;
            }
        v.addElement(new int[] { item, on ? 1 : 0 });
    }

    public void set(String text) {
        if (text == null) {
            setValue(null);
            return;
        }
        // A fresh Vector replaces the old items, so the text sets the whole list rather than
        // adding to it.
        setValue(new Vector());
        for (String part : text.split(",")) {
            if (part.trim().length() == 0)
                continue;
            int colon = part.indexOf(':');
            // Each part splits at its first colon, so "3:true,5:false" gives [3,1],[5,0]. A part
            // without a colon, or with a number that is not an integer, throws. Any state other
            // than "true" (any case) reads as off.
            addItem(Integer.parseInt(part.substring(0, colon).trim()),
                    Boolean.valueOf(part.substring(colon + 1).trim()).booleanValue());
        }
    }

    protected String format(Object o) {
        Vector v = (Vector) o;
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < v.size(); i++) {
            int[] item = (int[]) v.elementAt(i);
            b.append(i > 0 ? "," : "").append(item[0]).append(':').append(item[1] != 0);
        }
        return b.toString();
    }

    protected Object copyValue(Object o, Map copies) {
        if (o == null)
            return null;
        Vector v = new Vector();
        for (int i = 0; i < ((Vector) o).size(); i++)
            v.add(((int[]) ((Vector) o).elementAt(i)).clone());
        return v;
    }
}
