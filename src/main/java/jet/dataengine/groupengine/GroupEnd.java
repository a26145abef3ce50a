package jet.dataengine.groupengine;

import jet.dataengine.api.Group;

/** The end of the items of a group: type 2; fetching from it gives itself again. */
public class GroupEnd extends Group {
    private final Group owner;

    public GroupEnd(Group owner) {
        super(owner.getGroupModel(), owner.getParent(), null, 0, -1, null, owner.getGroupName());
        this.owner = owner;
    }

    public int getGroupType() {
        return END;
    }

    public int size() {
        return 0;
    }

    public Group fetchGroup() {
        return this;
    }
}
