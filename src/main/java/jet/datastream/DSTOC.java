package jet.datastream;

/** The table of contents of a result; its template gives font size and background. */
public class DSTOC extends JRVisiableResult {

    protected TOCNode root;

    public DSTOC(TOCNode root) {
        this.root = root;
    }

    public TOCNode getTOCNode() {
        return root;
    }
}
