package jet.textobj;

import java.util.Vector;

/** A group whose children are objects of one kind, such as the entries of a color table. */
public class Vect extends Obj implements DLLBufable {
    private final String subObjName;
    private Obj head;
    private Obj tail;
    private boolean added;

    protected Vect(String subObjName) {
        this.subObjName = subObjName;
    }

    public String getSubObjName() {
        return subObjName;
    }

    public void add(Obj child) {
        child.setOwner(this);
        child.setPrev(tail);
        child.setNext(null);
        if (tail == null)
            head = child;
        else
            tail.setNext(child);
        tail = child;
        added = true;
    }

    public boolean isAdded() {
        return added;
    }

    public DblLinkable getHead() {
        return head;
    }

    public DblLinkable getTail() {
        return tail;
    }

    /** The children in order. */
    public Vector getSubObjs() {
        Vector v = new Vector();
        for (DblLinkable o = head; o != null; o = o.getNext())
            v.add(o);
        return v;
    }

    /** The child at an index. */
    public Obj getSubProp(int index) {
        DblLinkable o = head;
        for (int i = 0; i < index && o != null; i++)
            o = o.getNext();
        if (o == null)
            throw new IndexOutOfBoundsException(index + " in " + getName());
        return (Obj) o;
    }
}
