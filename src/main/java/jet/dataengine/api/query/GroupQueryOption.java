package jet.dataengine.api.query;

/** How a group query runs: the tree is built by the calling thread when singleThread. */
public class GroupQueryOption {
    private boolean singleThread = true;

    public void setSingleThread(boolean b) {
        singleThread = b;
    }
}
