package chart;

/**
 * What a chart shows of its data set: the category (with the special function that groups it,
 * if any), the series and the show values, each named by a resource of the data set. A blank
 * name means the chart has no such item.
 */
public class ChartDefinition {
    private String category;
    private String categorySpecFunc;
    private String series;
    private String[] showValues;

    public ChartDefinition(String category, String series, String[] showValues) {
        this.category = category;
        this.series = series;
        this.showValues = showValues == null ? new String[0] : showValues;
    }

    public String getCategory() {
        return category;
    }

    /** The key of the special function grouping the category, or null. */
    public String getCategorySpecFunc() {
        return categorySpecFunc;
    }

    public void setCategorySpecFunc(String key) {
        categorySpecFunc = key;
    }

    public String getSeries() {
        return series;
    }

    public String[] getShowValues() {
        return showValues;
    }
}
