package jet.report.tabular;

import jet.report.JetRptDataContainer;

/** A cell of a tabular grid. */
public class JetRptTabularCell extends JetRptDataContainer {
}
