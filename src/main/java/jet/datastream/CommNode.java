package jet.datastream;

import java.util.Vector;

import jet.util.Containable;

/** A communicator as a node of the tree of linked reports; its children are its links. */
public class CommNode implements Containable {

    private final Communicator comm;

    public CommNode(Communicator comm) {
        this.comm = comm;
    }

    public Communicator getComm() {
        return comm;
    }

    public Vector getChildren() {
        Vector links = comm.getLinkComms();
        Vector nodes = new Vector();
        for (int i = 0; links != null && i < links.size(); i++) {
            nodes.addElement(new CommNode((Communicator) links.elementAt(i)));
        }
        return nodes;
    }
}
