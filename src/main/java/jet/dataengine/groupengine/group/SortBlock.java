package jet.dataengine.groupengine.group;

/**
 * Up to 512 keys of a Sort in order, linked to the next block.
 */
public class SortBlock {

    static final int SIZE = 512;

    private final Key[] keys = new Key[SIZE];
    private int size;
    private SortBlock next;

    public SortBlock getNext() {
        return next;
    }

    public int length() {
        return size;
    }

    /** The block's keys; only the first length() are in use. */
    public Key[] getKeys() {
        return keys;
    }

    Key last() {
        return keys[size - 1];
    }

    /** The slot after the keys that do not come after key, so equal keys keep their order. */
    int findIndex(Key key, boolean[] flags) {
        int lo = 0, hi = size;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (key.compareTo(keys[mid], flags) < 0)
                hi = mid;
            else
                lo = mid + 1;
        }
        return lo;
    }

    void insert(Key key, int index) {
        System.arraycopy(keys, index, keys, index + 1, size - index);
        keys[index] = key;
        size++;
    }

    /** Moves the second half of the keys to a new block that follows this one. */
    SortBlock split() {
        SortBlock nb = new SortBlock();
        nb.size = size - SIZE / 2;
        size = SIZE / 2;
        System.arraycopy(keys, size, nb.keys, 0, nb.size);
        nb.next = next;
        next = nb;
        return nb;
    }
}
