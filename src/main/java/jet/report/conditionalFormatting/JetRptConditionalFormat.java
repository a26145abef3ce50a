package jet.report.conditionalFormatting;

import java.util.HashMap;
import java.util.Map;

import jet.controls.JetString;
import jet.report.JetRptObject;

/** One conditional format: when its condition holds, it sets the values of its controls. */
public class JetRptConditionalFormat extends JetRptObject {
    public JetString condition;

    private static final HashMap CONTROLS = new HashMap();
    static {
        CONTROLS.put("Background", Integer.valueOf(0));
        CONTROLS.put("Invisible", Integer.valueOf(1));
    }

    public JetRptConditionalFormat() {
        condition = new JetString(this, "Condition");
    }

    /** Control name (the name of the property it changes) to index. */
    public static Map getIndecialMapForCF() {
        return CONTROLS;
    }
}
