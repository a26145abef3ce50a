package jet.report.table;

import jet.report.JetRptDataContainer;

/** A cell of a table. */
public class JetRptTableCell extends JetRptDataContainer {
}
