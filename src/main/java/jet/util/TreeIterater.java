package jet.util;

import java.util.Vector;

import jet.controls.JetContainable;

/**
 * Walks a tree of JetObjects (or of result nodes that are Containable), root included. Top-down order visits a parent before its children
 * and lets skipBranch leave out the children of the object last returned; bottom-up order visits
 * children first. With guidelines, the attached objects of containers are visited too.
 */
public class TreeIterater {
    private final Vector pending = new Vector();
    private boolean bottomUp;
    private boolean guidelines;
    private Object last;

    public TreeIterater() {
    }

    public TreeIterater(Object root, boolean bottomUp) {
        this(root, bottomUp, false);
    }

    public TreeIterater(Object root, boolean bottomUp, boolean guidelines) {
        this.guidelines = guidelines;
        reset(root, bottomUp);
    }

    public void reset(Object root, boolean bottomUp) {
        this.bottomUp = bottomUp;
        pending.clear();
        last = null;
        if (root == null)
            return;
        if (bottomUp)
            collect(root, pending);
        else
            pending.add(root);
    }

    private void collect(Object obj, Vector out) {
        Vector children = childrenOf(obj);
        for (int i = 0; i < children.size(); i++)
            collect(children.elementAt(i), out);
        out.add(obj);
    }

    private Vector childrenOf(Object obj) {
        Vector v = new Vector();
        if (obj instanceof Containable && ((Containable) obj).getChildren() != null)
            v.addAll(((Containable) obj).getChildren());
        if (obj instanceof JetContainable) {
            Vector c = ((JetContainable) obj).getChildren();
            if (c != null)
                v.addAll(c);
            if (guidelines && ((JetContainable) obj).getJetGuidelines() != null)
                v.addAll(((JetContainable) obj).getJetGuidelines());
        }
        return v;
    }

    /** The next object, or null at the end. */
    public Object next() {
        if (last != null && !bottomUp)
            pending.addAll(0, childrenOf(last));
        last = null;
        if (pending.isEmpty())
            return null;
        Object obj = pending.remove(0);
        if (!bottomUp)
            last = obj;
        return obj;
    }

    /** Leaves out the children of the object last returned (top-down order only). */
    public void skipBranch() {
        last = null;
    }
}
