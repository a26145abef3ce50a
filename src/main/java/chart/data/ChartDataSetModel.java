package chart.data;

import java.util.List;

/** The data of a chart: its category (x) values and its series (z) values. */
public class ChartDataSetModel {

    private final List categoryNames;
    private final List seriesNames;

    public ChartDataSetModel(List categoryNames, List seriesNames) {
        this.categoryNames = categoryNames;
        this.seriesNames = seriesNames;
    }

    public List getCategoryNames() {
        return categoryNames;
    }

    public List getSeriesNames() {
        return seriesNames;
    }

    /** True when the chart has categories only, no series. */
    public boolean isOneGroup() {
        return seriesNames == null || seriesNames.isEmpty();
    }
}
