package jet.report.table;

import jet.controls.JetBoolean;

/**
 * The header row of a table, before its groups and details; Repeat prints it again at the top of
 * each page the table goes on to.
 */
public class JetRptTableHeader extends JetRptTableRowObject {
    public JetBoolean repeat;

    public JetRptTableHeader() {
        repeat = new JetBoolean(this, "Repeat", false);
    }

    public String getInstancePrefix() {
        return "TableHeader";
    }
}
