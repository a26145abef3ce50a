package jet.report;

import jet.controls.JetString;

/** A text shown on a chart. */
public class JetRptChartLabel extends JRObjectTemplate {
    public JetString text;

    public JetRptChartLabel() {
        text = new JetString(this, "Text");
    }
}
