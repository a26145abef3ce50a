package jet.report.table;

import java.util.Vector;

import jet.report.JetRptGroupPanel;

/** A group of a table: its header rows, nested groups and detail rows, and its footer rows. */
public class JetRptTableGroup extends JetRptGroupPanel {
    /** The entry of the table of contents a group value makes shows nothing but what is set. */
    public JetRptTableGroup() {
        anchorDispValue.setDefault("");
    }

    public String getInstancePrefix() {
        return "TableGroup";
    }

    /** The group's own header rows, in order. */
    public Vector getHeaders() {
        return childrenOf(JetRptTableGroupHeader.class);
    }
}
