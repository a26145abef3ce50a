// Stand-in for the outside chart renderer's text style (chart.graphics).
package chart.graphics;

/** How a text of a chart is drawn: font, lines, effects (each toggle flips one), pen and fill. */
public class ChartTextStyle {
    private static final int EMBOSSED = 1, ENGRAVED = 2, SHADOWED = 4, OUTLINED = 8, SUPERSCRIPT = 16,
            SUBSCRIPT = 32;

    private String fontName;
    private int fontStyle;
    private int fontSize;
    private int underline;
    private int strikethrough;
    private float shearing;
    private double rotation;
    private int effects;
    private ChartPenStyle fontPen;
    private ChartFillPattern fontColor;

    public void setFontName(String s) {
        fontName = s;
    }

    public void setFontStyle(int s) {
        fontStyle = s;
    }

    public void setFontSize(int s) {
        fontSize = s;
    }

    public void setUnderline(int u) {
        underline = u;
    }

    public void setStrikethrough(int s) {
        strikethrough = s;
    }

    public void setShearing(float s) {
        shearing = s;
    }

    /** In radians. */
    public void setRotation(double r) {
        rotation = r;
    }

    public void toggleEmbossed() {
        effects ^= EMBOSSED;
    }

    public void toggleEngraved() {
        effects ^= ENGRAVED;
    }

    public void toggleShadowed() {
        effects ^= SHADOWED;
    }

    public void toggleOutlined() {
        effects ^= OUTLINED;
    }

    public void toggleSuperscript() {
        effects ^= SUPERSCRIPT;
    }

    public void toggleSubscript() {
        effects ^= SUBSCRIPT;
    }

    public void setFontPen(ChartPenStyle p) {
        fontPen = p;
    }

    public void setFontColor(ChartFillPattern f) {
        fontColor = f;
    }
}
