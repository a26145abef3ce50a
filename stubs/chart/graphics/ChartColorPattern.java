// Stand-in for the outside chart renderer's solid colour fill (chart.graphics).
package chart.graphics;

import java.awt.Color;

/** A fill of one colour. */
public class ChartColorPattern extends ChartFillPattern {
    private Color color;

    public ChartColorPattern() {
    }

    public ChartColorPattern(Color color) {
        this.color = color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
