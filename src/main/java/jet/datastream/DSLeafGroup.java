package jet.datastream;

/** A group of a result's group tree as the result keeps it: its level, name and the group above. */
public class DSLeafGroup {
    private final int branch;
    private final DSGroupModel model;
    private final String name;
    private DSLeafGroup parent;

    public DSLeafGroup(int branch, DSGroupModel model, String name) {
        this.branch = branch;
        this.model = model;
        this.name = name;
    }

    public void setParent(DSLeafGroup parent) {
        this.parent = parent;
    }
}
