package jet.report;

import jet.controls.JetBoolean;

/** A box of fields and labels flowing together (type 262181); AutoFit lets it grow to them. */
public class JetRptTextBox extends JetRptDataContainer {
    public JetBoolean autoFit;

    public JetRptTextBox() {
        setObjectType(262181);
        autoFit = new JetBoolean(this, "AutoFit", false);
    }

    public String getInstancePrefix() {
        return "TextBox";
    }
}
