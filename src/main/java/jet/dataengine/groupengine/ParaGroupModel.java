package jet.dataengine.groupengine;

import java.util.Vector;

import jet.connect.DbColDesc;

/** A level whose groups are split into parallel branches, each with levels of its own. */
public class ParaGroupModel extends GroupModel {
    private final Vector branches = new Vector();

    public ParaGroupModel(GroupModel parent, Object modelCreater, DbColDesc groupBy, int order) {
        super(parent, modelCreater, groupBy, order);
    }

    /** Adds the first level of a branch; it gets the branch's index. */
    public void addBranch(GroupModel branch) {
        branch.branchIdx = branches.size();
        branches.add(branch);
    }

    public Vector getBranches() {
        return branches;
    }

    /** Whether idx is a branch of this level. */
    public boolean isChildBranch(int idx) {
        return idx >= 0 && idx < branches.size();
    }
}
