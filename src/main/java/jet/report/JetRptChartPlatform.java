package jet.report;

import chart.ChartDefinition;

import java.util.HashMap;

import jet.controls.JetColumnName;
import jet.controls.JetNumber;
import jet.controls.JetVector;

/**
 * The frame of a chart, holding its parts (coordinate paper, labels, legend). Category names the
 * column whose values go along the X axis, Series the column whose values split each category
 * (none: one series), ShowValues the columns or summaries drawn, one bar each per category and
 * series. The chart takes its records as any data container does (its own data set or the one
 * around it); in a stand-alone report DataSource names the report's data source. In a grid it
 * spans RowNumber rows and ColumnNumber columns.
 */
public class JetRptChartPlatform extends JetRptDataContainer {
    public JetNumber rowNumber;
    public JetNumber columnNumber;
    public JetRptDataSourceProperty dataSource;
    public JetColumnName category;
    public JetColumnName series;
    public JetVector showValues;

    private static HashMap indecialMapCache;

    public JetRptChartPlatform() {
        rowNumber = new JetNumber(this, "RowNumber", JetRptSection.CHARTDEFH);
        columnNumber = new JetNumber(this, "ColumnNumber", JetRptSection.CHARTDEFW);
        dataSource = new JetRptDataSourceProperty(this, "DataSource");
        category = new JetColumnName(this, "Category");
        series = new JetColumnName(this, "Series");
        showValues = new JetVector(this, "ShowValues");
        setObjectType(71); // the type the Excel and RTF exporters know a chart by
    }

    public String getInstancePrefix() {
        return "Chart";
    }

    /** The category column, or null when the chart has none. */
    public String getCategory() {
        return category.isEmpty() ? null : category.get();
    }

    /** The series column, or null when the chart has none. */
    public String getSeries() {
        return series.isEmpty() ? null : series.get();
    }

    /** The columns or summaries whose values the chart draws. */
    public String[] getShowValues() {
        return showValues.toStringArray();
    }

    /** What the chart shows, as the chart library takes it. */
    public ChartDefinition getChartDefinition() {
        return new ChartDefinition(getCategory(), getSeries(), getShowValues());
    }

    /** The coordinate paper among the chart's parts, or null. */
    public JetRptChartCoordinatepaper getCoordinatepaper() {
        return firstChild(JetRptChartCoordinatepaper.class);
    }

    /** A chart of a stand-alone report that names no data source takes its report's. */
    public void afterInit() {
        super.afterInit();
        if (dataSource.getObject() == null && getRptDataSource() != null)
            dataSource.set(getRptDataSource());
    }

    public HashMap getIndecialMap() {
        if (indecialMapCache == null) {
            HashMap m = new HashMap(super.getIndecialMap());
            String[] names = { "RowNumber", "ColumnNumber", "DataSource", "Category", "Series", "ShowValues" };
            for (int i = 0; i < names.length; i++)
                m.put(names[i], Integer.valueOf(m.size()));
            indecialMapCache = m;
        }
        return indecialMapCache;
    }
}
