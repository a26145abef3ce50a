package jet.report.table;

import jet.report.JetRptContainer;

/** The place of a table's rows in its grid; the rows themselves are the table's bands. */
public class JetRptTableRowGroup extends JetRptContainer {
}
