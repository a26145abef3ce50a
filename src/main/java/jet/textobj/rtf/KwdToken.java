package jet.textobj.rtf;

/**
 * A control word read from RTF source: the image as written (such as "qc"), the name of the
 * property it sets (such as "q"), and its numeric parameter if it has one.
 */
public class KwdToken {
    public final String image;
    public final boolean hasParam;
    public final int param;
    private final String name;

    public KwdToken(String name, String image, boolean hasParam, int param) {
        this.name = name;
        this.image = image;
        this.hasParam = hasParam;
        this.param = param;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return image;
    }
}
