package jet.rptengine.layoutManager;

import jet.controls.JetProperty;
import jet.report.JRObjectTemplate;

/** Reads the flow (CSS-like) properties of report objects. */
public class FlowPropertyProcessor {
    /** Whether the object is placed by its own position (position "absolute") rather than in the flow. */
    public static boolean isAbsolute(JRObjectTemplate template) {
        JetProperty p = template.nameToProperty("position");
        return p != null && "absolute".equalsIgnoreCase(p.toString());
    }
}
