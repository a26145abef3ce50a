package jet.formula;

import java.util.Vector;

/** What a formula's text tells: the names it refers to, whether it parsed, and its aggregate. */
public class FormulaInfo {
    /** Whether the formula keeps values across records (global variables); this language has none. */
    public boolean isGlobal;
    public final AggDesc aggdesc = new AggDesc();
    public Vector references = new Vector();
    /** The parse error, or null when the text parsed. */
    public String error;

    /** The aggregate of a summary: its function, the field it aggregates and the groups. */
    public static class AggDesc {
        public String function;
        public String field;
        public Vector groupBy = new Vector();
        /** A dynamic summary takes its groups from where it is placed, not from the catalog. */
        public boolean dynamic;

        public boolean isDynamicSummary() {
            return dynamic;
        }
    }
}
