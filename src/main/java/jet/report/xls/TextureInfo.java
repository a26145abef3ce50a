package jet.report.xls;

/**
 * A texture fill: the texture's picture as an OfficeArt blip (I) and its name (Z).
 */
public class TextureInfo {
    public byte[] I;
    public String Z;
}
