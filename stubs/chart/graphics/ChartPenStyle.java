// Stand-in for the outside chart renderer's pen (chart.graphics).
package chart.graphics;

/** How a line of a chart is drawn. */
public class ChartPenStyle {
    private int dashPattern;
    private float width;
    private int endCaps;
    private int lineJoints;
    private ChartColorPattern color;
    private boolean outlined;
    private boolean variabledDash;

    public void setDashPattern(int p) {
        dashPattern = p;
    }

    public void setPenWidth(float w) {
        width = w;
    }

    public void setEndCaps(int c) {
        endCaps = c;
    }

    public void setLineJoints(int j) {
        lineJoints = j;
    }

    public void setPenColor(ChartColorPattern c) {
        color = c;
    }

    public void setOutlined(boolean b) {
        outlined = b;
    }

    public void setVariabledDash(boolean b) {
        variabledDash = b;
    }
}
