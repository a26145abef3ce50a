package jet.report.chart;

import chart.ChartDefinition;
import jet.controls.JetBoolean;

/**
 * A chart of the chart package, drawn by the chart library from its definition. The engine runs
 * it on records of its own, as it runs a sub-report; the data-set checks of the report logic
 * read its category, series and show values.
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
