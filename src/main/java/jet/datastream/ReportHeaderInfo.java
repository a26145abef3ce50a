package jet.datastream;

import java.awt.Color;

/** Facts of one report that hold for all its pages. */
public class ReportHeaderInfo {

    /** Background of the report's pages; null for none. */
    public Color background;

    private int ie;

    /** The edition mark: 1 when output must carry the evaluation notice. */
    public int ie() {
        return ie;
    }

    public void setie(int ie) {
        this.ie = ie;
    }
}
