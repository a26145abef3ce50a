package jet.report;

import jet.JResource;

/** The legend of a chart: the names of its series with their colours. */
public class JetRptChartLegend extends JRObjectTemplate {
    public String getInstancePrefix() {
        return "ChartLegend";
    }

    public String getPrefix() {
        return JResource.getMessage("ChartLegend");
    }
}
