package jet.export.util;

import java.awt.Color;

/** A border or line: width in pixels, colour and CSS style. */
public class ExpLineStyle {

    /**
     * CSS styles of the report line styles: 0 none, 1 solid, 2 dash, 3 dot, 4 dash dot, 5 dash
     * dot dot (CSS has no dash-dot, so 4 and 5 draw dashed and dotted).
     */
    public static final String[] borderStyle = {"none", "solid", "dashed", "dotted", "dashed", "dotted"};

    private final int lineWidth;
    private final Color color;
    private final String lineStyle;

    public ExpLineStyle(int lineWidth, Color color, int style) {
        this.lineWidth = lineWidth;
        this.color = color;
        this.lineStyle = borderStyle[style >= 0 && style < borderStyle.length ? style : 1];
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public Color getColor() {
        return color;
    }

    /** The CSS style, one of the borderStyle strings. */
    public String getLineStyle() {
        return lineStyle;
    }
}
