package jet.report;

import jet.controls.JetObject;

/** The line style of one side of a border; 0 draws no line. */
public class JetRptBorderStyle extends JetRptLineStyle {
    public JetRptBorderStyle(JetObject owner, String name) {
        super(owner, name);
    }
}
