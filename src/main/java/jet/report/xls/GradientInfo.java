package jet.report.xls;

/**
 * A gradient fill: its two colours (RGB), one colour (type 0, the second is a shade of the
 * first by degree, darker when set) or two (type 1), the shading style (0 to 5) and its variant.
 */
public class GradientInfo {
    public int color1;
    public int color2;
    public boolean darker;
    public int type;
    public int shadingStyle;
    public int variant;
    public int degree;

    public int getType() {
        return type;
    }

    public int getShadingStyle() {
        return shadingStyle;
    }

    public int getVariant() {
        return variant;
    }

    public int getDegree() {
        return degree;
    }
}
