package jet.report.table;

import jet.controls.JetBoolean;

/**
 * The header of a table group, printed before each group value; with Repeat, again at the top of
 * each page the group continues on.
 */
public class JetRptTableGroupHeader extends JetRptTableRowObject {
    public JetBoolean repeat;

    public JetRptTableGroupHeader() {
        repeat = new JetBoolean(this, "Repeat", false);
    }

    public String getInstancePrefix() {
        return "TableGroupHeader";
    }
}
