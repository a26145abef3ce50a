/*
 * Holds the two end points of one line in pixels and the style it is drawn with; the points are
 * fixed at construction, while the style is set afterwards and reads as null until setLineStyle is
 * called.
 */
package jet.export.util;

/** A line from a start point to an end point, in pixels. */
public class ExpLine {

    private final int startX;
    private final int startY;
    private final int endX;
    private final int endY;
    private ExpLineStyle lineStyle;

    public ExpLine(int startX, int startY, int endX, int endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    public ExpLineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(ExpLineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }
}
