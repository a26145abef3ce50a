package jet.dataengine.api;

import java.util.Vector;

import jet.connect.DbValue;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.dbbuffer.DbBufferData;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.GroupEnd;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.Summary;

/**
 * A group of a group tree: the records at positions from..to of the tree's buffer (records of a
 * group are consecutive there). A group of a leaf level (type 1) holds records; a group of an
 * upper level (type 0) holds the groups of the level below, followed by its GroupEnd (type 2).
 * <p>
 * Each group has a cursor over its items: fetchGroup returns the next subgroup and then the
 * GroupEnd (again and again); fetchRecord returns the next record of the group (of all its
 * subgroups for an upper group) and then null. The sub-groups are the group's children, so a
 * TreeIterater walks the tree.
 */
public class Group extends JetObject implements JetContainable {
    public static final int GROUP = 0, LEAF = 1, END = 2;

    protected final GroupModel model;
    protected final Group parentGroup;
    protected final DbBufferData data;
    protected final DbValue value;
    protected final String name;
    protected final int from, to;
    protected final Vector subgroups = new Vector();
    protected GroupEnd end;
    private int cursor;
    private int recordCursor;
    private boolean globalF;

    /**
     * A group of model under parent, of the records at positions from..to (to = from - 1 for
     * none) of data, for the group value and its name.
     */
    public Group(GroupModel model, Group parent, DbBufferData data, int from, int to, DbValue value, String name) {
        this.model = model;
        this.parentGroup = parent;
        this.data = data;
        this.from = from;
        this.to = to;
        this.value = value;
        this.name = name;
        if (parent != null)
            setParent(parent);
    }

    public GroupModel getGroupModel() {
        return model;
    }

    public Group getParent() {
        return parentGroup;
    }

    /** GROUP, LEAF or END. */
    public int getGroupType() {
        return model.isLeaf() ? LEAF : GROUP;
    }

    /** The value of the level's column the group's records share; null for a root. */
    public DbValue getGroupValue() {
        return value;
    }

    public String getGroupName() {
        return name;
    }

    /** The column the group's level breaks on, or null. */
    public String getGroupByName() {
        return model.getPreprocess() == null ? null : model.getPreprocess().getColName();
    }

    // ------------------------------------------------------------ tree

    public Vector getChildren() {
        return subgroups;
    }

    public Vector getAvailSubgroups() {
        return subgroups;
    }

    /** The groups of other parallel branches beside this one; null when the tree has none. */
    public Vector getAvailSiblings() {
        return null;
    }

    /** The i-th subgroup. */
    public Group get(int i) {
        return (Group) subgroups.elementAt(i);
    }

    /** Adds a subgroup (the tree is built level by level); the group end follows the last one. */
    public JetObject add(JetObject child) {
        return add(child, -1);
    }

    public JetObject add(JetObject child, int index) {
        if (index < 0)
            subgroups.add(child);
        else
            subgroups.insertElementAt(child, index);
        return child;
    }

    public JetObject remove(JetObject child) {
        subgroups.remove(child);
        return child;
    }

    public void broadcast(JetObject child, int eventID) {
    }

    /** The end of the group, returned by fetchGroup after the last subgroup. */
    public GroupEnd getEnd() {
        if (end == null)
            end = new GroupEnd(this);
        return end;
    }

    // ------------------------------------------------------------ cursor

    /** The number of items: subgroups of an upper group, records of a leaf group. */
    public int size() {
        return getGroupType() == LEAF ? to - from + 1 : subgroups.size();
    }

    /** Moves the item cursor to an item (0 is the first). */
    public void setCursor(int index) {
        cursor = Math.max(0, Math.min(index, size()));
        if (getGroupType() == LEAF)
            recordCursor = cursor;
    }

    /** The next subgroup, or the group end once all are fetched (a leaf group: its end). */
    public Group fetchGroup() {
        if (getGroupType() == GROUP && cursor < subgroups.size())
            return (Group) subgroups.elementAt(cursor++);
        cursor = size();
        return getEnd();
    }

    /** The next record of the group, a new record each time; null after the last. */
    public JRecord fetchRecord() {
        if (recordCursor >= to - from + 1)
            return null;
        JRecord r = record(from + recordCursor++);
        if (getGroupType() == LEAF)
            cursor = recordCursor;
        return r;
    }

    /** The item at the cursor (subgroup, record, or the end) without moving; branch is ignored when not parallel. */
    public Object peek(int branch) {
        return peekOut(cursor);
    }

    /** The i-th item: a subgroup or record, and the group end past the last. */
    public Object peekOut(int i) {
        if (i >= size())
            return getEnd();
        return getGroupType() == LEAF ? (Object) record(from + i) : subgroups.elementAt(i);
    }

    /** The i-th item of a branch; a tree without branches has only branch -1. */
    public Object peekOut(int i, int branch) {
        return branch == model.getBranchIdx() || branch == -1 ? peekOut(i) : getEnd();
    }

    public JRecord peekFirstRecord(int branch) {
        return to >= from ? record(from) : null;
    }

    public JRecord peekLastRecord(int branch) {
        return to >= from ? record(to) : null;
    }

    /** The group of a branch beside this one: this group for its own branch, else null. */
    public Group fetchSibling(int branch) {
        return branch == model.getBranchIdx() ? this : null;
    }

    public int getBranchIdx() {
        return model.getBranchIdx();
    }

    /** Whether all items have been fetched. */
    public boolean isBreak() {
        return cursor >= size();
    }

    /** The tree is complete when it is handed out: nothing to wait for. */
    public void waitWholeReady() {
    }

    public boolean isAvail() {
        return to >= from;
    }

    public boolean isNoRecord() {
        return to < from;
    }

    /** Whether formulas of the group's level are computed for its groups. */
    public boolean hasGlobalF() {
        return globalF;
    }

    public void setGlobalF(boolean globalF) {
        this.globalF = globalF;
    }

    // ------------------------------------------------------------ records

    public int sizeOfRecords() {
        return to - from + 1;
    }

    public int sizeOfRecords(int branch) {
        return branch == model.getBranchIdx() || branch == -1 ? sizeOfRecords() : 0;
    }

    /** The positions of the group's records. */
    public int[] allRecords() {
        int[] r = new int[Math.max(0, to - from + 1)];
        for (int i = 0; i < r.length; i++)
            r[i] = from + i;
        return r;
    }

    public int[] allRecords(int branch) {
        return branch == model.getBranchIdx() || branch == -1 ? allRecords() : new int[0];
    }

    /** The position of the group's first record (its last is getFirstPosition() + sizeOfRecords() - 1). */
    public int getFirstPosition() {
        return from;
    }

    /** The records of the whole tree. */
    public DbBufferData getDbBufferData() {
        return data;
    }

    private JDbBufferCursor treeCursor;

    /** The cursor over the records of the whole tree: one for the tree, the same on every call. */
    public JDbBufferCursor getDbBuffer() {
        Group root = this;
        while (root.parentGroup != null)
            root = root.parentGroup;
        if (root.treeCursor == null)
            root.treeCursor = data.createCursor();
        return root.treeCursor;
    }

    /** The buffers of parallel branches; null for a tree without branches. */
    public JParallelDbBuffer getParaDbBuffer() {
        return null;
    }

    /**
     * A summary of a column over the group's records: Sum, Count, Avg (Average), Max, Min,
     * DistinctCount, StdDev, Var (see Summary). Null values are left out; an empty group sums to
     * null and counts 0.
     */
    public Object summarize(String function, String column) throws DSException {
        Summary s = Summary.create(function);
        JRecord r = data.createRecord();
        for (int p = from; p <= to; p++) {
            r.setPosition(p);
            r.refresh(true);
            DbValue v = r.getCell(column);
            if (v == null)
                throw new DSException(DSException.NO_QUERY, new Object[] {column});
            s.add(v.isNull() ? null : v.getValue());
        }
        return s.result();
    }

    private JRecord record(int position) {
        JRecord r = data.createRecord();
        r.setPosition(position);
        r.refresh(true);
        return r;
    }

    /** Frees the tree's records. */
    public void clearMem() {
        if (parentGroup == null && data != null)
            data.close();
        subgroups.clear();
    }

    public String toString() {
        return "Group(" + model.getGroupIndex() + ":" + name + ")";
    }
}
