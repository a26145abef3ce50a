package jet.export.util;

import java.util.HashMap;

/** A map from long keys (such as two ints packed in one) to objects. */
public class LongKeyHashtable {

    private final HashMap map = new HashMap();

    public void put(long key, Object value) {
        map.put(Long.valueOf(key), value);
    }

    /** The value of key, or null. */
    public Object get(long key) {
        return map.get(Long.valueOf(key));
    }
}
