/*
 * Holds a specified grouping's other-group name, keep-others flag and named groups, all
 * changeable; GroupInfo compares two such lists entry by entry when matching a map group.
 */
package jet.reportLogic.objectInfo;

import java.util.Vector;

/** A specified grouping: its named groups, and whether other values are kept in one more group. */
public class SpecifieldOption {
    private String otherName;
    private boolean keepOthers;
    private Vector specifieldDescs = new Vector();

    public SpecifieldOption(String otherName) {
        this.otherName = otherName;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String name) {
        otherName = name;
    }

    public boolean isKeepOthers() {
        return keepOthers;
    }

    public void setKeepOthers(boolean b) {
        keepOthers = b;
    }

    public Vector getSpecifieldDescs() {
        return specifieldDescs;
    }

    public void setSpecifieldDescs(Vector descs) {
        // Null becomes an empty vector, so getSpecifieldDescs never returns null.
        specifieldDescs = descs == null ? new Vector() : descs;
    }
}
