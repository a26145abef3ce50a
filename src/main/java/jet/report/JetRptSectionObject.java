package jet.report;

import jet.controls.JetBoolean;

/** A banded object inside a section: its own header, detail and footer sections. */
public class JetRptSectionObject extends JetRptDataContainer {
    /** Whether its bands run left to right. */
    public JetBoolean horizontal;

    public JetRptSectionObject() {
        horizontal = new JetBoolean(this, "Horizontal", false);
    }
}
