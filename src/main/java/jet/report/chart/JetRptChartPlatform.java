package jet.report.chart;

import chart.ChartDefinition;
import jet.controls.JetBoolean;

/**
 * A chart of the chart package: the frame of jet.report with whether its data set is that of
 * the banded object around it, and the definition of what it shows.
 */
public class JetRptChartPlatform extends jet.report.JetRptChartPlatform {
    public JetBoolean dataInherit;
    private transient ChartDefinition definition;

    public JetRptChartPlatform() {
        dataInherit = new JetBoolean(this, "dataInherit", true);
    }

    public ChartDefinition getChartDefinition() {
        return definition;
    }

    public void setChartDefinition(ChartDefinition definition) {
        this.definition = definition;
    }
}
