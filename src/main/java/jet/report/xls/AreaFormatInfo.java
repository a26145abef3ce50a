package jet.report.xls;

/**
 * An area's format: foreground C and background B (RGB), pattern I, flags Z and the kind of fill D
 * (0 plain, 1 gradient, 2 texture, 3 pattern) with its gradient, texture or pattern.
 */
public class AreaFormatInfo {
    public int C;
    public int B;
    public short I = 1;
    public short Z;
    public int D;
    public GradientInfo gradient;
    public TextureInfo texture;
    public PatternInfo pattern;

    public GradientInfo getGradientInfo() {
        return gradient;
    }

    public TextureInfo getTextureInfo() {
        return texture;
    }

    public PatternInfo getPatternInfo() {
        return pattern;
    }
}
