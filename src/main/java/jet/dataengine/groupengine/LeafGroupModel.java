package jet.dataengine.groupengine;

import java.util.Vector;

import jet.connect.DbColDesc;

/**
 * The innermost level of a group tree: its groups hold the records, sorted within a group by
 * the sort columns. Its leaf groups are listed, in tree order, in its LeafGroupList.
 */
public class LeafGroupModel extends GroupModel {
    private final LeafGroupList list = new LeafGroupList();
    private final int topN;
    private final Vector sortBy;
    private final int sortOrder;

    /**
     * @param topN      the number of groups the report shows, -1 for all (the tree keeps all)
     * @param groupIndex the depth of the level (0 for a tree of one level)
     * @param branchIdx the parallel branch, -1 when not parallel
     * @param sortBy    DbColDesc or column names the records of a group are sorted by, or null
     * @param sortOrder ASCENDING or DESCENDING for sortBy; -1 ascending
     */
    public LeafGroupModel(GroupModel parent, Object modelCreater, DbColDesc groupBy, int order, int topN,
            int groupIndex, int branchIdx, Vector sortBy, int sortOrder) {
        this.modelCreater = modelCreater;
        this.groupBy = groupBy;
        this.order = order;
        this.topN = topN;
        this.sortBy = sortBy;
        this.sortOrder = sortOrder;
        this.branchIdx = branchIdx;
        setParent(parent);
        this.groupIndex = parent == null ? groupIndex : this.groupIndex;
        breaker = new NormalGroupBreaker(this);
    }

    public LeafGroupList getList() {
        return list;
    }

    public int getTopN() {
        return topN;
    }

    /** The columns (DbColDesc or names) records are sorted by within a group, or null. */
    public Vector getSortBy() {
        return sortBy;
    }

    public boolean isSortDescending() {
        return sortOrder == DESCENDING;
    }
}
