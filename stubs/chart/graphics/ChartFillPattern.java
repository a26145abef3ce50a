// Stand-in for the outside chart renderer's fill pattern (chart.graphics). It keeps what the
// report objects set; the stand-in renderer (chart.ChartDefinition) draws plain bars.
package chart.graphics;

/** How an area of a chart is filled; alpha as the report object gives it (0 to 1). */
public abstract class ChartFillPattern {
    protected float alpha;

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
