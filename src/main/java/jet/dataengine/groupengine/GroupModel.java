package jet.dataengine.groupengine;

/** Orders of group values (minimal part used by the report model). */
public class GroupModel {
    private static final String[] ORDERS = { "ASCENDING", "DESCENDING", "ORIGINAL" };

    private GroupModel() {
    }

    /** 0 ascending, 1 descending, 2 the order records come in. */
    public static String getStringForOrder(int order) {
        return ORDERS[order];
    }
}
