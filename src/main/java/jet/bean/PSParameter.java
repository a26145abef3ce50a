package jet.bean;

/** Settings of a PostScript export: without margins each page is the printable area of the report page. */
public class PSParameter {

    private boolean noMargin;

    public boolean isNoMargin() {
        return noMargin;
    }

    public void setNoMargin(boolean noMargin) {
        this.noMargin = noMargin;
    }
}
