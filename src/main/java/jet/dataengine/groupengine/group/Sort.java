package jet.dataengine.groupengine.group;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps keys in order, equal keys in the order they came, in a chain of SortBlocks; a full block
 * splits in two. The index is the list of blocks, searched by their last keys.
 */
public class Sort {

    private final boolean[] flags;
    private List blocks;

    public Sort(boolean[] flags) {
        this.flags = flags;
    }

    public void insert(Key key) {
        if (blocks == null) {
            blocks = new ArrayList();
            blocks.add(new SortBlock());
        }
        // the first block whose last key comes after key, else the last block
        int lo = 0, hi = blocks.size() - 1;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (key.compareTo(((SortBlock) blocks.get(mid)).last(), flags) < 0)
                hi = mid;
            else
                lo = mid + 1;
        }
        SortBlock block = (SortBlock) blocks.get(lo);
        int in = block.findIndex(key, flags);
        if (block.length() == SortBlock.SIZE) {
            SortBlock nb = block.split();
            blocks.add(lo + 1, nb);
            if (in > block.length()) {
                in -= block.length();
                block = nb;
            }
        }
        block.insert(key, in);
    }

    /** The index of the blocks; null until the first key comes. */
    public List getRoot() {
        return blocks;
    }

    public SortBlock getFirst() {
        return blocks == null ? null : (SortBlock) blocks.get(0);
    }
}
