package jet.formula;

import java.util.Vector;

/** What a formula's text tells: the names it refers to and its aggregate. */
public class FormulaInfo {
    /** Whether the formula keeps values across records (global variables); this language has none. */
    public boolean isGlobal;
    public final AggDesc aggdesc = new AggDesc();
    public Vector references = new Vector();

    /** The aggregate of a summary. */
    public static class AggDesc {
        /** A dynamic summary takes its groups from where it is placed, not from the catalog. */
        public boolean dynamic;

        public boolean isDynamicSummary() {
            return dynamic;
        }
    }
}
