package jet.report;

import jet.controls.JetObject;

/** The line style of the frame of a chart's coordinate paper. */
public class JetRptChartBorderStyle extends JetRptBorderStyle {
    public JetRptChartBorderStyle(JetObject owner, String name) {
        super(owner, name);
    }
}
