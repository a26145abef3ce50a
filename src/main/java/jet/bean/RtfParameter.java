package jet.bean;

/** Settings of an RTF export. */
public class RtfParameter {

    private boolean noMargin;

    /** Whether the page margins are left out (kept at zero). */
    public boolean isNoMargin() {
        return noMargin;
    }

    public void setNoMargin(boolean noMargin) {
        this.noMargin = noMargin;
    }
}
