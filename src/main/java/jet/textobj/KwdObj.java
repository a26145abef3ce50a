package jet.textobj;

/** A control word standing alone in the text (such as a tab or a paragraph end), by its id. */
public class KwdObj extends Obj {
    private final int kwd;

    KwdObj(int kwd) {
        this.kwd = kwd;
    }

    public boolean isKwd(int id) {
        return kwd == id;
    }
}
