package jet.security;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;

import jet.cs.jacl.SecurityData;

/** Page-level security of a report: which pages each security key may see. */
public class PageACL {

    private final Hashtable table = new Hashtable();

    /** Security key to the page numbers (int[]) it may see. */
    public Hashtable getPLSTable() {
        return table;
    }

    /** The security keys (users, groups, roles) that have pages. */
    public Enumeration keys() {
        return table.keys();
    }

    /** The pages a key may see, or null when it has none. */
    public int[] get(String key) {
        return (int[]) table.get(key);
    }

    /**
     * The pages a user may see: its own and those of the groups and roles the security data puts
     * it in, in order; null when none of them has pages.
     */
    public int[] get(String user, SecurityData security) {
        TreeSet pages = new TreeSet();
        add(pages, user);
        if (security != null) {
            addAll(pages, security.getGroups(user));
            addAll(pages, security.getRoles(user));
        }
        if (pages.isEmpty())
            return get(user);
        int[] result = new int[pages.size()];
        int i = 0;
        for (Object p : pages)
            result[i++] = ((Integer) p).intValue();
        return result;
    }

    private void addAll(TreeSet pages, List keys) {
        for (int i = 0; keys != null && i < keys.size(); i++)
            add(pages, String.valueOf(keys.get(i)));
    }

    private void add(TreeSet pages, String key) {
        int[] p = key == null ? null : get(key);
        for (int i = 0; p != null && i < p.length; i++)
            pages.add(Integer.valueOf(p[i]));
    }
}
