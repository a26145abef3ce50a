package jet.report;

import java.util.Vector;

/** A query component floating in a section, with sections of its own. */
public class JetRptQueryFloat extends JetRptQueryComponent {
    /** Its child sections, in order. */
    public Vector getSections() {
        return childrenOf(JetRptSection.class);
    }
}
