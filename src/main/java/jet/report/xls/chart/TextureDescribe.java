package jet.report.xls.chart;

/** A texture fill of a chart area: the texture's blip and name go into the fill. */
public class TextureDescribe extends GelFrame {
    public TextureDescribe(int[] desc, byte[] blip, String name) {
        super(desc, blip, name);
    }
}
