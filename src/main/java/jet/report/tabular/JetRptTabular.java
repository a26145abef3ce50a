package jet.report.tabular;

import jet.controls.JetBoolean;
import jet.report.JetRptDataContainer;

/** A tabular grid: cells in rows and columns holding fields and objects. */
public class JetRptTabular extends JetRptDataContainer {
    /** Whether the grid grows to the width of its content. */
    public JetBoolean horizonalAutoSize;

    public JetRptTabular() {
        horizonalAutoSize = new JetBoolean(this, "HorizonalAutoSize", false);
    }
}
