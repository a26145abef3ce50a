package jet.universe;

import java.util.Enumeration;
import java.util.Hashtable;

import jet.controls.JetProperty;
import jet.report.JRObjectTemplate;

/** A style of a style group: property values (by registered property name, as stored text) it gives objects. */
public class JetUStyleNode {
    private final String name;
    private final Hashtable values = new Hashtable();

    public JetUStyleNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String property, String text) {
        values.put(property, text);
    }

    /** Sets the style's values on the properties the object has of those names. */
    public void apply(JRObjectTemplate object) {
        for (Enumeration e = values.keys(); e.hasMoreElements();) {
            String property = (String) e.nextElement();
            JetProperty p = object.nameToProperty(property);
            if (p != null)
                p.set((String) values.get(property));
        }
    }
}
