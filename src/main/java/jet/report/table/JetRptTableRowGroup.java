package jet.report.table;

import jet.report.JetRptContainer;

/** The row part of a table's grid; the rows themselves are the table's children. */
public class JetRptTableRowGroup extends JetRptContainer {
    public String getInstancePrefix() {
        return "TableRowGroup";
    }

    public void setEditable() {
        bEditable = true;
    }
}
