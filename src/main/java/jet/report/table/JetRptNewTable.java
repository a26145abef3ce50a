package jet.report.table;

import jet.report.JetRptSectionObject;

/** A table: a banded object of rows and columns. */
public class JetRptNewTable extends JetRptSectionObject {
    public String getInstancePrefix() {
        return "Table";
    }
}
