package jet.dataengine.groupengine;

/** Names of the orders of groups, as group panels store them. */
public class GroupConstant {
    private GroupConstant() {
    }

    /** GroupModel.ASCENDING, DESCENDING or ORIGINAL as its name. */
    public static String getStringForOrder(int order) {
        return GroupModel.getStringForOrder(order);
    }

    /** The order of a name, case ignored; an unknown name is ascending. */
    public static int getOrderForString(String name) {
        for (int i = 0; i < 3; i++)
            if (GroupModel.getStringForOrder(i).equalsIgnoreCase(name))
                return i;
        return GroupModel.ASCENDING;
    }
}
