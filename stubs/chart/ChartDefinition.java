// Stand-in for the outside chart renderer (chart.ChartDefinition). It keeps what a chart shows
// (category, series and show values, by name) and draws the values it is given as plain bars.
package chart;

import chart.data.ChartDataSetModel;

import java.awt.Color;
import java.awt.Graphics;

/** What a chart shows, and a plain bar drawing of its values. */
public class ChartDefinition {
    private static final Color[] COLORS = { new Color(0x4472C4), new Color(0xED7D31), new Color(0xA5A5A5),
            new Color(0xFFC000), new Color(0x5B9BD5), new Color(0x70AD47) };

    private final String category;
    private final String series;
    private final String[] showValues;

    public ChartDefinition(String category, String series, String[] showValues) {
        this.category = category;
        this.series = series;
        this.showValues = showValues == null ? new String[0] : showValues;
    }

    /** The category column, or null. */
    public String getCategory() {
        return category;
    }

    /** The series column, or null. */
    public String getSeries() {
        return series;
    }

    public String[] getShowValues() {
        return showValues;
    }

    /**
     * Draws one bar for each value of data into width x height: categories side by side, the
     * bars of a category's series next to each other, heights in proportion to the largest value
     * (negative values count as 0), on a base line.
     */
    public void paint(Graphics g, ChartDataSetModel data, int width, int height) {
        int cats = data.getCategoryNames().size();
        int sers = Math.max(1, data.getSeriesNames().size());
        double max = 0;
        for (int c = 0; c < cats; c++)
            for (int s = 0; s < sers; s++)
                max = Math.max(max, value(data, c, s));
        int base = height - 2;
        g.setColor(Color.black);
        g.drawLine(0, base, width - 1, base);
        if (cats == 0 || max <= 0)
            return;
        int slot = width / cats;
        int bar = Math.max(1, (slot - 2) / (sers + 1));
        for (int c = 0; c < cats; c++)
            for (int s = 0; s < sers; s++) {
                int h = (int) Math.round(value(data, c, s) / max * (base - 1));
                if (h <= 0)
                    continue;
                g.setColor(COLORS[s % COLORS.length]);
                g.fillRect(c * slot + bar / 2 + s * bar + 1, base - h, Math.max(1, bar - 1), h);
            }
    }

    private static double value(ChartDataSetModel data, int c, int s) {
        Number n = data.getValue(c, data.isOneGroup() ? -1 : s);
        return n == null ? 0 : Math.max(0, n.doubleValue());
    }
}
