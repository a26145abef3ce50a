// Stand-in for the outside chart renderer's image fill (chart.graphics).
package chart.graphics;

import java.awt.geom.Rectangle2D;

/** A fill by an image file, placed in a rectangle given in fractions of the area. */
public class ChartCustomizedPattern extends ChartFillPattern {
    private final String file;
    private final Rectangle2D.Float place;
    private final int layout;

    public ChartCustomizedPattern(String file, Rectangle2D.Float place, int layout, float alpha) {
        this.file = file;
        this.place = place;
        this.layout = layout;
        setAlpha(alpha);
    }
}
