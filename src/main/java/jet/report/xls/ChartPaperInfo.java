/*
 * Holds the parts of a chart's plot as public fields, each returned by its getter.
 * ChartPaper2DInfo adds a second value axis, and ChartPaper3DInfo adds a floor and a depth axis.
 */
package jet.report.xls;

/**
 * The plot of a chart: the axes, grid lines, walls and plot area.
 */
public class ChartPaperInfo {
    public AxisInfo xAxis;
    public YAxisInfo yAxis;
    public LineFormatInfo gridX;
    public LineFormatInfo gridY;
    public AreaFormatInfo wall;
    public ChartAreaInfo paperArea;

    public AxisInfo getXAxis() {
        return xAxis;
    }

    public YAxisInfo getYAxis() {
        return yAxis;
    }

    public LineFormatInfo getGridX() {
        return gridX;
    }

    public LineFormatInfo getGridY() {
        return gridY;
    }

    public AreaFormatInfo getWall() {
        return wall;
    }

    public ChartAreaInfo getPaperArea() {
        return paperArea;
    }
}
