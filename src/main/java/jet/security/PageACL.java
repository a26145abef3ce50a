package jet.security;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import jet.cs.jacl.SecurityData;

/** Page-level security of a report: which pages each security key may see. */
public class PageACL {

    private final Hashtable table = new Hashtable();

    public PageACL() {
    }

    /**
     * The page-level security of a run of pageCount pages: pageAccess gives a page (Integer, from
     * 1) the access list of what it shows, security keys separated by commas. Each key listed
     * sees its pages and the public ones, those without an access list.
     */
    public PageACL(Map pageAccess, int pageCount) {
        Hashtable pages = new Hashtable();
        for (Object p : pageAccess.keySet())
            for (String key : String.valueOf(pageAccess.get(p)).split(",")) {
                key = key.trim();
                TreeSet own = (TreeSet) pages.get(key);
                if (own == null && key.length() > 0)
                    pages.put(key, own = new TreeSet());
                if (own != null)
                    own.add(p);
            }
        for (Object key : pages.keySet()) {
            TreeSet own = (TreeSet) pages.get(key);
            for (int p = 1; p <= pageCount; p++)
                if (!pageAccess.containsKey(Integer.valueOf(p)))
                    own.add(Integer.valueOf(p));
            table.put(key, toArray(own));
        }
    }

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
     * it in, directly or through its groups and roles, in order; null when none of them has pages.
     */
    public int[] get(String user, SecurityData security) {
        TreeSet pages = new TreeSet();
        add(pages, user);
        if (security != null) {
            AncestorPrinciple above = new AncestorPrinciple(security, user);
            addAll(pages, above.getGroupNameList());
            addAll(pages, above.getRoleNameList());
        }
        return pages.isEmpty() ? get(user) : toArray(pages);
    }

    private static int[] toArray(TreeSet pages) {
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
