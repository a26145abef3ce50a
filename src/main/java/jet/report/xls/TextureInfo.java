package jet.report.xls;

/**
 * A texture fill: the texture's picture as an OfficeArt blip and its name.
 */
public class TextureInfo {
    public byte[] blip;
    public String name;
}
