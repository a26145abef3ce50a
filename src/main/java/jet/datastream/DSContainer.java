package jet.datastream;

import java.util.Vector;

import jet.util.Containable;

/** A result that holds other results, in drawing order. */
public class DSContainer extends JRVisiableResult implements Containable {

    protected Vector children = new Vector();

    public Vector getChildren() {
        return children;
    }

    /** Adds the child at the end and makes this its parent. */
    public void add(JRObjectResult child) {
        children.addElement(child);
        child.setParent(this);
    }

    public void remove(JRObjectResult child) {
        if (children.removeElement(child)) {
            child.setParent(null);
        }
    }
}
