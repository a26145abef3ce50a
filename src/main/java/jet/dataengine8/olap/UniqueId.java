package jet.dataengine8.olap;

/**
 * Hands out ids that are unique within the running program.
 */
public class UniqueId {

    private static long next = 0;

    public static synchronized String nextId() {
        return "ID" + (++next);
    }
}
