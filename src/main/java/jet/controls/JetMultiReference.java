/*
 * Keeps a Vector of targets that starts as instance names from set; get turns each entry into a
 * JetObject as it finds it under the owner's root. format writes both kinds of entry back as
 * names. copyValue points references at copied objects.
 */
package jet.controls;

import java.util.Map;
import java.util.Vector;

/** References to several objects of the same tree, stored as their instance names, one a line. */
public class JetMultiReference extends JetReferences {
    public JetMultiReference(JetObject owner, String name) {
        super(owner, name);
    }

    /** The targets; names that name no object of the tree are left out. */
    public JetObject[] get() {
        // With no value, get works on a fresh empty Vector and stores nothing.
        Vector v = value == null ? new Vector() : (Vector) value;
        Vector found = new Vector();
        JetObject root = JetObject.getRoot(owner);
        for (int i = 0; i < v.size(); i++) {
            Object o = v.elementAt(i);
            // A found name is replaced in place by its object, so later calls skip the lookup; a
            // name not found stays a name and is tried again next time.
            if (o instanceof String && JetObject.findByInstName(root, (String) o) != null)
                v.setElementAt(o = JetObject.findByInstName(root, (String) o), i);
            if (o instanceof JetObject)
                found.add(o);
        }
        return (JetObject[]) found.toArray(new JetObject[found.size()]);
    }

    public void set(String text) {
        if (text == null) {
            setValue(null);
            return;
        }
        Vector v = new Vector();
        for (String n : text.split("\n"))
            if (n.length() > 0)
                v.add(n);
        setValue(v);
    }

    protected String format(Object o) {
        StringBuffer b = new StringBuffer();
        Vector v = (Vector) o;
        for (int i = 0; i < v.size(); i++) {
            Object t = v.elementAt(i);
            // A resolved target is written under its current instance name, so it survives a
            // rename; an unresolved name is written as it was read.
            b.append(i > 0 ? "\n" : "").append(t instanceof JetObject ? ((JetObject) t).getInstName() : t);
        }
        return b.toString();
    }

    protected Object copyValue(Object o, Map copies) {
        if (o == null)
            return null;
        Vector v = new Vector();
        for (int i = 0; i < ((Vector) o).size(); i++) {
            Object t = ((Vector) o).elementAt(i);
            // With a map of originals to copies, as deepDup passes, references to copied objects
            // go to the copies; names and objects outside the map are kept.
            v.add(copies != null && t != null && copies.containsKey(t) ? copies.get(t) : t);
        }
        return v;
    }
}
