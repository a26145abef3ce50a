package jet.report.table;

import jet.controls.JetBoolean;

/**
 * The header of a table, printed once before its rows; with Repeat, again at the top of each page
 * the table continues on.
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
