package jet.report.table;

import jet.controls.JetBoolean;

/** A header row of a table group; Repeat prints it again on each page the group goes on to. */
public class JetRptTableGroupHeader extends JetRptTableRowObject {
    public JetBoolean repeat;

    public JetRptTableGroupHeader() {
        repeat = new JetBoolean(this, "Repeat", false);
    }

    public String getInstancePrefix() {
        return "GroupHeader";
    }
}
