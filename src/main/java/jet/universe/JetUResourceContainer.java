/*
 * Keeps child resources in an ordered vector and keeps each child's parent link in step with it.
 * Adding first detaches the child from any former container, and removing clears the link only for
 * a child this container actually holds. Change events go to the universe's objectChanged handler.
 * Similarity compares class and resource name, ignoring case, and equality also compares the
 * stored strings of non-transient properties.
 */
package jet.universe;

import java.util.Enumeration;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;

/** A catalog resource that holds other resources. */
public class JetUResourceContainer extends JetUResourceEntity implements JetContainable {
    private final Vector children = new Vector();

    public JetUResourceContainer() {
    }

    public JetUResourceContainer(String resourceName, String description) {
        super(resourceName, description);
    }

    public Vector getChildren() {
        return children;
    }

    public Vector getJetGuidelines() {
        return null;
    }

    public JetObject add(JetObject child) {
        return add(child, -1);
    }

    /** Inserts at index; -1 appends. A child is first taken from its old container. */
    public JetObject add(JetObject child, int index) {
        if (child == null)
            return null;
        // Detaching first keeps a child in one container; re-adding a held child moves it: the
        // first of three, added at index 2, is removed, leaving size 2, so it is appended last.
        if (child.getParent() != null)
            child.getParent().remove(child);
        // Any index out of range, -1 included, appends.
        if (index < 0 || index >= children.size())
            children.addElement(child);
        else
            children.insertElementAt(child, index);
        child.setParent(this);
        return child;
    }

    public JetObject remove(JetObject child) {
        // A child not held here is returned unchanged, with no beforeRemoved call.
        if (children.removeElement(child)) {
            child.beforeRemoved();
            child.setParent(null);
        }
        return child;
    }

    public JetObject remove(int index) {
        return remove((JetObject) children.elementAt(index));
    }

    public void broadcast(JetObject child, int eventID) {
        JetUUniverse.objectChanged(getUniverse(), child, eventID);
    }

    /** Of the same class and the same resource name (case ignored). */
    public boolean isSimilar(JetUResourceContainer other) {
        return other != null && other.getClass() == getClass()
                && other.getResourceName().equalsIgnoreCase(getResourceName());
    }

    /** Similar, with equal stored property values. */
    public boolean isEqual(JetUResourceContainer other) {
        if (!isSimilar(other))
            return false;
        // Only this side's properties are walked; one missing on the other side counts as null, so
        // it differs unless this store string is null too.
        for (Enumeration e = getProperties().elements(); e.hasMoreElements();) {
            JetProperty p = (JetProperty) e.nextElement();
            JetProperty q = other.nameToProperty(p.getName());
            String a = p.getStoreString(), b = q == null ? null : q.getStoreString();
            if (!p.isTransient() && (a == null ? b != null : !a.equals(b)))
                return false;
        }
        return true;
    }
}
