package jet.dataengine.groupengine;

import java.util.Vector;

/** A level whose groups are split into parallel branches, each with levels of its own. */
public class ParaGroupModel extends GroupModel {
    private final Vector branches = new Vector();

    /** Whether idx is a branch of this level. */
    public boolean isChildBranch(int idx) {
        return idx >= 0 && idx < branches.size();
    }
}
