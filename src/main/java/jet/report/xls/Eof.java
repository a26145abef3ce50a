package jet.report.xls;

/** The EOF record (0x000A) that ends a substream. */
public class Eof extends Biff {
    public Eof() {
        super(0x000A);
    }

    protected void fields() {
    }
}
