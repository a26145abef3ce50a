package jet.dataengine.groupengine;

import java.util.Vector;

import jet.connect.Groupable;

/** The leaf groups of a group tree in the order they are laid out; a record's cell 0 may index it. */
public class LeafGroupList implements Groupable, Cloneable {
    private Vector leafGroups = new Vector();

    public Vector getLeafGroups() {
        return leafGroups;
    }

    /** A list of its own holding the same groups. */
    public Object clone() {
        try {
            LeafGroupList l = (LeafGroupList) super.clone();
            l.leafGroups = new Vector(leafGroups);
            return l;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
