package jet.universe;

import java.util.Hashtable;

/** A named group of styles, and of the groups below it (a catalog's root holds its groups). */
public class JetUStyleGroup {
    private final String name;
    private final Hashtable styles = new Hashtable(), groups = new Hashtable();

    public JetUStyleGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addStyle(JetUStyleNode style) {
        styles.put(style.getName(), style);
    }

    public JetUStyleNode getStyleByName(String styleName) {
        return styleName == null ? null : (JetUStyleNode) styles.get(styleName);
    }

    /** The group of that name: this one or one below it; null when there is none. */
    public JetUStyleGroup getGroupByName(String groupName) {
        if (name.equals(groupName))
            return this;
        JetUStyleGroup g = (JetUStyleGroup) groups.get(groupName);
        for (java.util.Iterator i = groups.values().iterator(); g == null && i.hasNext();)
            g = ((JetUStyleGroup) i.next()).getGroupByName(groupName);
        return g;
    }
}
