package jet.report.paragraph.build;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.report.JetRptObject;

/** A style change within a paragraph; type 0 changes the font face to the value. */
public class JetRptParaStyleElement extends JetRptObject {
    public JetNumber styleType;
    public JetString styleValue;

    public JetRptParaStyleElement() {
        styleType = new JetNumber(this, "StyleType", 0);
        styleValue = new JetString(this, "StyleValue");
    }

    public int getStyleType() {
        return styleType.get();
    }

    public JetString getStyleValue() {
        return styleValue;
    }
}
