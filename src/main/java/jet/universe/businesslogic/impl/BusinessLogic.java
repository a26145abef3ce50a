package jet.universe.businesslogic.impl;

import jet.controls.JetObject;
import jet.universe.JetUResourceContainer;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JBusinessLogic;
import jet.util.TreeIterater;

/**
 * A business logic held by a query; its children are its nodes. Names start with a letter and
 * hold letters, digits, blanks and underscores; no two business logics of a catalog share one.
 */
public class BusinessLogic extends JetUResourceContainer implements JBusinessLogic {
    /** A business logic is the top folder of its nodes: kind 0. */
    public int getElementType() {
        return 0;
    }

    public String getName() {
        return getResourceName();
    }

    public void setName(String newName) throws BLIlegalNameException, BLDupleNameException {
        if (newName == null || newName.length() == 0 || !Character.isLetter(newName.charAt(0))
                || !newName.matches("[\\p{L}\\p{N}_ ]*"))
            throw new BLIlegalNameException(String.valueOf(newName));
        JetUUniverse u = getUniverse();
        if (u != null) {
            TreeIterater it = new TreeIterater(u, false);
            JetObject o;
            while ((o = (JetObject) it.next()) != null)
                if (o != this && o instanceof JBusinessLogic && newName.equalsIgnoreCase(((JBusinessLogic) o).getName()))
                    throw new BLDupleNameException(newName);
        }
        name.set(newName);
    }

    public JBusinessLogic copy() {
        return (JBusinessLogic) deepDupWithName();
    }

    public boolean isSimilar(JBusinessLogic other) {
        if (other == null || !getName().equalsIgnoreCase(other.getName()))
            return false;
        if (!coversNodes(this, other))
            return false;
        return !(other instanceof JetObject) || coversNodes((JetObject) other, this);
    }

    /** Whether every node below from has a node of the same name in to. */
    private static boolean coversNodes(JetObject from, JBusinessLogic to) {
        TreeIterater it = new TreeIterater(from, false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null)
            if (o != from && o instanceof BLNode && to.getNode(((BLNode) o).getName()) == null)
                return false;
        return true;
    }

    /** The node of a name among all nodes below this one, or null. */
    public BLNode getNode(String nodeName) {
        TreeIterater it = new TreeIterater(this, false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null)
            if (o != this && o instanceof BLNode && ((BLNode) o).getName().equalsIgnoreCase(nodeName))
                return (BLNode) o;
        return null;
    }
}
