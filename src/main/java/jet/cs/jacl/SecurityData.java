package jet.cs.jacl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The security definitions: the users and roles, each with an id (its position), and the groups
 * and roles that each user, group or role belongs to. Names are unique across users, groups and
 * roles.
 */
public class SecurityData {

    private final List users = new ArrayList(), roles = new ArrayList();
    private final Map groupsOf = new HashMap(), rolesOf = new HashMap();

    /** Adds a user and returns its id. */
    public int addUser(String name) {
        users.add(name);
        return users.size() - 1;
    }

    /** The user's name, null for an unknown id. */
    public String getUserName(int id) {
        return id >= 0 && id < users.size() ? (String) users.get(id) : null;
    }

    /** The role's name, null for an unknown id. */
    public String getRoleName(int id) {
        return id >= 0 && id < roles.size() ? (String) roles.get(id) : null;
    }

    /** Makes member, a user or a group, a member of group. */
    public void addToGroup(String member, String group) {
        add(groupsOf, member, group);
    }

    /** Gives role to member, a user, a group or a role. */
    public void addToRole(String member, String role) {
        if (!roles.contains(role))
            roles.add(role);
        add(rolesOf, member, role);
    }

    /** The groups that member belongs to directly, in the order they were given. */
    public List getGroups(String member) {
        return get(groupsOf, member);
    }

    /** The roles given to member directly, in the order they were given. */
    public List getRoles(String member) {
        return get(rolesOf, member);
    }

    private static void add(Map map, String member, String owner) {
        List list = (List) map.get(member);
        if (list == null)
            map.put(member, list = new ArrayList());
        if (!list.contains(owner))
            list.add(owner);
    }

    private static List get(Map map, String member) {
        List list = (List) map.get(member);
        return list == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(list);
    }
}
