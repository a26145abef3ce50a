package jet.dataengine.groupengine;

import jet.connect.DbColDesc;
import jet.dataengine.api.dbbuffer.RecordModelInfo;

/**
 * One level of a group tree: the column its groups break on (none: one group of all records),
 * the order of the groups, the template that shows them and the level below (nextToMe). The
 * innermost level is a LeafGroupModel, whose groups hold the records.
 */
public class GroupModel {
    private static final String[] ORDERS = { "ASCENDING", "DESCENDING", "ORIGINAL" };

    /** Orders of groups: by value up or down, or as the records come. */
    public static final int ASCENDING = 0, DESCENDING = 1, ORIGINAL = 2;

    protected GroupModel parent;
    protected GroupModel next;
    protected Object modelCreater;
    protected DbColDesc groupBy;
    protected int order;
    protected int groupIndex;
    protected int branchIdx = -1;
    protected GroupBreaker breaker;
    protected RecordModelInfo recordModelInfo;

    protected GroupModel() {
    }

    /**
     * A level below parent (null for the root), shown by modelCreater, breaking on groupBy (null:
     * one group) in order. The level takes the index after its parent's.
     */
    public GroupModel(GroupModel parent, Object modelCreater, DbColDesc groupBy, int order) {
        this.modelCreater = modelCreater;
        this.groupBy = groupBy;
        this.order = order;
        setParent(parent);
        breaker = new NormalGroupBreaker(this);
    }

    /** Hangs the level below parent; the level takes the index after its parent's. */
    protected void setParent(GroupModel parent) {
        this.parent = parent;
        if (parent != null) {
            parent.next = this;
            groupIndex = parent.groupIndex + 1;
        }
    }

    /** 0 ascending, 1 descending, 2 the order records come in. */
    public static String getStringForOrder(int order) {
        return ORDERS[order];
    }

    public GroupModel getParent() {
        return parent;
    }

    /** The level below, or null for the leaf level. */
    public GroupModel nextToMe() {
        return next;
    }

    /** The depth of the level: 0 for the root. */
    public int getGroupIndex() {
        return groupIndex;
    }

    /** The column the level breaks on, or null. */
    public DbColDesc getPreprocess() {
        return groupBy;
    }

    public int getOrder() {
        return order;
    }

    /** The template (a group panel) showing the groups of the level. */
    public Object getModelCreater() {
        return modelCreater;
    }

    public GroupBreaker getBreaker() {
        return breaker;
    }

    public void setBreaker(GroupBreaker breaker) {
        this.breaker = breaker;
    }

    /** The parallel branch the level belongs to, -1 when it is not parallel. */
    public int getBranchIdx() {
        return branchIdx;
    }

    /** The records of the tree: columns and leaf group list; null keeps the source's columns. */
    public void setRecordModelInfo(RecordModelInfo info) {
        recordModelInfo = info;
    }

    public RecordModelInfo getRecordModelInfo() {
        return recordModelInfo;
    }

    public boolean isLeaf() {
        return next == null;
    }
}
