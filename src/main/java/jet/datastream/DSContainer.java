package jet.datastream;

import java.util.Vector;


/** A result that holds other results, in drawing order. */
public class DSContainer extends JRVisiableResult implements DSContainable {

    protected Vector children = new Vector();

    public Vector getChildren() {
        return children;
    }

    /** Adds the child at the end and makes this its parent. */
    public void add(JRObjectResult child) {
        children.addElement(child);
        child.setParent(this);
    }

    /** The height as set, -1 while none is. */
    public int getInnerHeight() {
        return height;
    }

    /** The width as set, -1 while none is. */
    public int getInnerWidth() {
        return width;
    }

    /** Takes every child out. */
    public void removeAll() {
        for (int i = 0; i < children.size(); i++)
            ((JRObjectResult) children.elementAt(i)).setParent(null);
        children.removeAllElements();
    }

    public void remove(JRObjectResult child) {
        if (children.removeElement(child)) {
            child.setParent(null);
        }
    }

    /** A copy holding copies of the children. */
    public Object clone() {
        DSContainer copy = (DSContainer) super.clone();
        copy.children = new Vector();
        for (int i = 0; i < children.size(); i++)
            copy.add((JRObjectResult) ((JRObjectResult) children.elementAt(i)).clone());
        return copy;
    }
}
