// Stand-in for the outside chart renderer's data model (chart.data): the values a chart draws, by
// category and series, as the engine gives them.
package chart.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Values by category and series, both kept in the order they first come. */
public class ChartDataSetModel {
    private final List categories = new ArrayList();
    private final List series = new ArrayList();
    private final Map values = new HashMap();

    /** Adds a value; a null series means the chart has none. */
    public void addValue(Object category, Object seriesName, Number value) {
        if (!categories.contains(category))
            categories.add(category);
        if (seriesName != null && !series.contains(seriesName))
            series.add(seriesName);
        values.put(key(categories.indexOf(category), series.indexOf(seriesName)), value);
    }

    /** The value at a category and series (-1 without series), or null. */
    public Number getValue(int category, int seriesIndex) {
        return (Number) values.get(key(category, seriesIndex));
    }

    public List getCategoryNames() {
        return categories;
    }

    public List getSeriesNames() {
        return series;
    }

    /** Whether the values form one group, that is the chart has no series. */
    public boolean isOneGroup() {
        return series.isEmpty();
    }

    private static Long key(int category, int seriesIndex) {
        return Long.valueOf(((long) category << 32) | (seriesIndex & 0xffffffffL));
    }
}
