package jet.dataengine.groupengine.group;

/**
 * A sort key of the group engine holding one int, such as a record index.
 */
public class Key {

    private final int value;

    public Key(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** -1, 0 or 1 as this key comes before, with or after k; flags[0] false sorts descending. */
    int compareTo(Key k, boolean[] flags) {
        int c = Integer.compare(value, k.value);
        return flags.length > 0 && !flags[0] ? -c : c;
    }
}
