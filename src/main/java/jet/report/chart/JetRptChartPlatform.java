package jet.report.chart;

/**
 * A chart of the chart package, drawn by the chart library from its definition. The engine runs
 * it on records of its own, as it runs a sub-report; the data-set checks of the report logic
 * read its category, series and show values.
 */
public class JetRptChartPlatform extends jet.report.JetRptChartPlatform {
}
