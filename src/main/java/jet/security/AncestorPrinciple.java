package jet.security;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.cs.jacl.SecurityData;

/**
 * The principals above a user: the groups it belongs to, directly or through other groups, and
 * the roles given to it, to those groups or to those roles. Nearer ones come first; each once.
 */
public class AncestorPrinciple {

    private final Vector groups, roles;

    public AncestorPrinciple(SecurityData sd, String userName) {
        Vector members = new Vector();
        members.add(userName);
        groups = ancestors(sd, members, false);
        members.addAll(groups);
        roles = ancestors(sd, members, true);
    }

    public Vector getGroupNameList() {
        return groups;
    }

    public Vector getRoleNameList() {
        return roles;
    }

    private static Vector ancestors(SecurityData sd, List from, boolean ofRoles) {
        Vector found = new Vector();
        LinkedList queue = new LinkedList(from);
        while (!queue.isEmpty()) {
            String name = (String) queue.removeFirst();
            List up = ofRoles ? sd.getRoles(name) : sd.getGroups(name);
            for (int i = 0; i < up.size(); i++)
                if (!found.contains(up.get(i))) {
                    found.add(up.get(i));
                    queue.add(up.get(i));
                }
        }
        return found;
    }
}
