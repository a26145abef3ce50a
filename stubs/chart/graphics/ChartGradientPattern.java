// Stand-in for the outside chart renderer's gradient fill (chart.graphics).
package chart.graphics;

import java.awt.geom.Point2D;

/** A fill running from a start colour at a start point to an end colour at an end point. */
public class ChartGradientPattern extends ChartFillPattern {
    private final int style;
    private ChartColorPattern start;
    private ChartColorPattern end;
    private Point2D.Float startPoint;
    private Point2D.Float endPoint;

    public ChartGradientPattern(int style) {
        this.style = style;
    }

    public void setStartColor(ChartColorPattern c) {
        start = c;
    }

    public void setEndColor(ChartColorPattern c) {
        end = c;
    }

    public void setStartPoint(Point2D.Float p) {
        startPoint = p;
    }

    public void setEndPoint(Point2D.Float p) {
        endPoint = p;
    }
}
