package jet.report;

import jet.controls.JetObject;
import jet.controls.JetString;

/** Rich text kept as RTF source. */
public class JetRTFProperty extends JetString {
    public JetRTFProperty(JetObject owner, String name) {
        super(owner, name);
    }
}
