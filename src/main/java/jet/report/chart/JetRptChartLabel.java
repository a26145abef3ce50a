package jet.report.chart;

import jet.controls.JetString;
import jet.report.JRObjectTemplate;

/** A text shown on a chart of the chart package. */
public class JetRptChartLabel extends JRObjectTemplate {
    public JetString text;

    public JetRptChartLabel() {
        text = new JetString(this, "Text");
    }
}
