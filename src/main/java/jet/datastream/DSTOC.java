package jet.datastream;

import java.util.Vector;

/**
 * The table of contents of a result; its template gives font size and background. While a run
 * lays pages out, an entry can wait for the result it points at: once that result's page is
 * done, the entry takes the page's number and the result's place on it.
 */
public class DSTOC extends JRVisiableResult {

    protected TOCNode root;
    /** {entry, result} pairs whose page is not done yet. */
    private transient Vector waiting;

    public DSTOC(TOCNode root) {
        this.root = root;
    }

    public TOCNode getTOCNode() {
        return root;
    }

    /** The entry points at the result: it is placed once the result's page is done (placeEntries). */
    public void placeAt(TOCNode entry, JRVisiableResult at) {
        if (waiting == null)
            waiting = new Vector();
        waiting.add(new Object[] { entry, at });
    }

    /**
     * Places the entries waiting for results on the page: its number and the result's position on
     * it (the sum of the positions of the result and its containers).
     */
    public void placeEntries(DSPage page) {
        for (int i = waiting == null ? -1 : waiting.size() - 1; i >= 0; i--) {
            Object[] w = (Object[]) waiting.elementAt(i);
            int x = 0, y = 0;
            Object c = w[1];
            for (; c instanceof JRVisiableResult; c = ((JRVisiableResult) c).getParent()) {
                x += ((JRVisiableResult) c).getX();
                y += ((JRVisiableResult) c).getY();
            }
            if (c != page)
                continue;
            TOCNode entry = (TOCNode) w[0];
            entry.setPage(page.getPageNum());
            entry.setX(x);
            entry.setY(y);
            waiting.removeElementAt(i);
        }
    }
}
