package jet.table;

import jet.dataengine.api.Group;
import jet.report.JetRptObject;

/**
 * The group instance a row of a table run belongs to: the data group of one value of a table
 * group, its level (0 for the table itself) and the template whose anchor names its entry
 * of the table of contents. The first row of a group kept together also holds the block of
 * entries, up to the mark closing the group, that is placed on one page when it fits there.
 */
public class RowGroupInfo {
    public Group group;
    public int level;
    public JetRptObject template;
    private boolean keepTogether;
    private int first = -1;
    private int end = -1;

    public RowGroupInfo(Group group, int level, JetRptObject template, boolean keepTogether) {
        this.group = group;
        this.level = level;
        this.template = template;
        this.keepTogether = keepTogether;
    }

    /** Whether the row starts a block to keep together; cleared once its placing was tried. */
    public boolean isKeepTogether() {
        return keepTogether && first >= 0 && end >= first;
    }

    public void setUseKeepTogether(boolean b) {
        keepTogether = b;
    }

    /** Notes the entry of the group's first row and of the mark that closes it. */
    void setEntries(int firstRow, int closeMark) {
        first = firstRow;
        end = closeMark;
    }

    /** The entries from the group's first row to the mark that closes it, both counted. */
    public int length() {
        return end - first + 1;
    }
}
