package jet.report.table;

import jet.controls.JetBoolean;
import jet.controls.JetUnitNumber;
import jet.report.JetRptObject;

/** A column of a table: its width and whether it is hidden. */
public class JetRptTableColumn extends JetRptObject {
    public JetUnitNumber colWidth;
    public JetBoolean hide;

    public JetRptTableColumn() {
        colWidth = new JetUnitNumber(this, "ColWidth", 1440);
        hide = new JetBoolean(this, "Hide", false);
    }

    public String getInstancePrefix() {
        return "TableColumn";
    }
}
