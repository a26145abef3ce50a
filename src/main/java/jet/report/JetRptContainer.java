package jet.report;

import java.util.Vector;

import jet.controls.JetAttachable;
import jet.controls.JetContainable;
import jet.controls.JetObject;

/**
 * A report object holding children; attachable objects are kept apart as
 * guidelines. A child is taken from its old container before it is added.
 */
public class JetRptContainer extends JetRptObject implements JetContainable {
    protected Vector children = new Vector();
    private Vector guidelines = new Vector();

    public Vector getChildren() {
        return children;
    }

    public Vector getJetGuidelines() {
        return guidelines;
    }

    public JetObject add(JetObject child) {
        JetContainable old = child.getParent();
        if (old != null)
            old.remove(child);
        child.setParent(this);
        if (child instanceof JetAttachable) {
            ((JetAttachable) child).setRefObj(this);
            guidelines.addElement(child);
        } else
            children.addElement(child);
        return child;
    }

    /** Adds as add(child) does, then moves the child to index; -1 or an index past the end keeps it last. */
    public JetObject add(JetObject child, int index) {
        add(child);
        if (index >= 0 && index < children.size() - 1 && children.removeElement(child))
            children.insertElementAt(child, index);
        return child;
    }

    public JetObject remove(JetObject child) {
        if (child instanceof JetAttachable && guidelines.removeElement(child))
            ((JetAttachable) child).setRefObj(null);
        else if (!children.contains(child))
            return child;
        child.beforeRemoved();
        children.removeElement(child);
        child.setParent(null);
        return child;
    }

    public void broadcast(JetObject child, int eventID) {
        if (getParent() != null)
            getParent().broadcast(child, eventID);
    }

    /** Children are told before the container. */
    public void beforeRemoved() {
        for (int i = 0; i < children.size(); i++)
            ((JetObject) children.elementAt(i)).beforeRemoved();
        super.beforeRemoved();
    }
}
