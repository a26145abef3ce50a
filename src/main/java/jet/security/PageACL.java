package jet.security;

import java.util.Hashtable;

/** Page-level security of a report: which pages each security key may see. */
public class PageACL {

    private final Hashtable table = new Hashtable();

    /** Security key to the page numbers (int[]) it may see. */
    public Hashtable getPLSTable() {
        return table;
    }
}
