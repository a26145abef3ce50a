package jet.report;

/** The legend of a chart: the names of its series with their colours. */
public class JetRptChartLegend extends JRObjectTemplate {
    public String getInstancePrefix() {
        return "ChartLegend";
    }
}
