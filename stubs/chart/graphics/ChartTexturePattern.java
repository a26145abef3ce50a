// Stand-in for the outside chart renderer's texture fill (chart.graphics).
package chart.graphics;

/** A fill of a texture (by its style number) in a fore and a back colour. */
public class ChartTexturePattern extends ChartFillPattern {
    private final int style;
    private final ChartColorPattern fore;
    private final ChartColorPattern back;

    public ChartTexturePattern(int style, ChartColorPattern fore, ChartColorPattern back) {
        this.style = style;
        this.fore = fore;
        this.back = back;
    }
}
