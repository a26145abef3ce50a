package jet.datastream;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import jet.JRStopEngineException;
import jet.util.TreeIterater;

/**
 * The pages of a result in reading order: the report's own pages, then those of each linked
 * report, depth first. A page that cannot be had (the run was stopped) comes back as null.
 */
public class CommEnumeration implements Enumeration {

    private final TreeIterater comms;
    private Communicator current;
    private int nextPage = 1;

    public CommEnumeration(Communicator comm) {
        this(comm, false);
    }

    /** With ownPagesOnly the linked reports are left out (page-level security exports). */
    public CommEnumeration(Communicator comm, boolean ownPagesOnly) {
        comms = ownPagesOnly ? null : new TreeIterater(new CommNode(comm), false);
        if (comms != null)
            comms.next(); // the report itself: its pages come first
        current = comm;
    }

    /** The communicator whose page nextElement returned last (or returns next). */
    public Communicator getCurrentCommunicator() {
        return current;
    }

    public boolean hasMoreElements() {
        while (nextPage > current.getPageNum()) {
            CommNode node = comms == null ? null : (CommNode) comms.next();
            if (node == null) {
                return false;
            }
            current = node.getComm();
            nextPage = 1;
        }
        return true;
    }

    public Object nextElement() {
        if (!hasMoreElements()) {
            throw new NoSuchElementException();
        }
        try {
            return current.getPage(nextPage++);
        } catch (JRStopEngineException e) {
            return null;
        }
    }
}
