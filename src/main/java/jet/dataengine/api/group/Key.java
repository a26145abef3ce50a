package jet.dataengine.api.group;

/**
 * A sort key: the values of one record's sort columns, each Comparable with the same column of
 * another key. A null value comes before any other.
 */
class Key {

    Object[] values;

    Key(Object[] values) {
        this.values = values;
    }

    /**
     * Compares with k column by column: -1, 0 or 1 as this key comes before, with or after k.
     * A column whose flag is false sorts descending.
     */
    int compareTo(Key k, boolean[] flags) {
        for (int i = 0; i < values.length; i++) {
            Object a = values[i], b = k.values[i];
            int c = a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((Comparable) a).compareTo(b);
            if (c != 0) {
                c = c < 0 ? -1 : 1;
                return i < flags.length && !flags[i] ? -c : c;
            }
        }
        return 0;
    }
}
