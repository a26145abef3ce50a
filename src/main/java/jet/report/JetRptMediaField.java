package jet.report;

import jet.controls.JetString;

/** A data field showing media (such as an image) from its column, with an alternative text. */
public class JetRptMediaField extends JetRptDBField {
    public JetString alt;

    public JetRptMediaField() {
        alt = new JetString(this, "Alt");
        style.setDefault(JRObjectTemplate.MEDIAFIELD_STL);
    }
}
