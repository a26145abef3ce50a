package jet.textobj;

/** The document group of RTF source: its content, with its font and color tables. */
public class RtfDest extends Vect {
    public final ChrMtrcTmpl chrMtrcTmpl = new ChrMtrcTmpl();

    protected RtfDest() {
        super(null);
    }
}
