package jet.report;

import jet.controls.JetString;

/** A filter of the values of a group, given as a condition. */
public class JetRptGroupFilter extends JetRptObject {
    public JetString condition;

    public JetRptGroupFilter() {
        condition = new JetString(this, "Condition");
    }
}
