package jet.report.onTheFlyFormula;

import jet.report.JetRptContainer;

/** The formulas and measures a report defines itself: its children. */
public class JetRptFlyFormulaMeasureSet extends JetRptContainer {
    public String getInstancePrefix() {
        return "FlyFormulaMeasureSet";
    }
}
