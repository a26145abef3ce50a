package jet.dataengine.groupengine;

import jet.connect.DbValue;

/**
 * Tells which group of a level a record belongs to, from its value of the level's column.
 * Records of equal keys are in one group; keys order the groups.
 */
public abstract class GroupBreaker {
    protected final GroupModel model;

    protected GroupBreaker(GroupModel model) {
        this.model = model;
    }

    /** The key of a value; records of equal keys (compare 0) are in one group. */
    public abstract Comparable key(DbValue value);

    /** The name a group of the key shows. */
    public abstract String name(Comparable key, DbValue value);
}
