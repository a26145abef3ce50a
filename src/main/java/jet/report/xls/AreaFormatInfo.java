package jet.report.xls;

/**
 * An area's format: foreground and background (RGB), pattern index, flags and the kind of fill
 * (0 plain, 1 gradient, 2 texture, 3 pattern) with its gradient, texture or pattern.
 */
public class AreaFormatInfo {
    public int foreground;
    public int background;
    public short patternIndex = 1;
    public short flags;
    public int fillKind;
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
