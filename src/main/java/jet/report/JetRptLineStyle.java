package jet.report;

import jet.controls.JetEnumeration;
import jet.controls.JetObject;

/** The style number of a line (0 none, 1 solid, higher numbers dashed and dotted kinds). */
public class JetRptLineStyle extends JetEnumeration {
    public JetRptLineStyle(JetObject owner, String name) {
        this(owner, name, 61);
    }

    public JetRptLineStyle(JetObject owner, String name, int table) {
        super(owner, name, table);
    }
}
