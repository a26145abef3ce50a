package jet.export.print;

import jet.bean.CustomMediaPaper;

/**
 * A paper named by the printer rather than by a standard size: its name is matched against the
 * sizes the printer lists.
 */
public class CustomerPaper extends CustomMediaPaper {

    private final String name;

    public CustomerPaper(String name) {
        super(null);
        this.name = name;
    }

    /** The paper's name as the printer knows it. */
    public String getPaperName() {
        return name;
    }

    public boolean isWell() {
        return false;
    }
}
