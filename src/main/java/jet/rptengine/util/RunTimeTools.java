package jet.rptengine.util;

import java.util.Vector;

import jet.controls.JetProperty;
import jet.controls.JetVector;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;

/** Run-time facts of report objects. */
public class RunTimeTools {
    /** The link of an object (its Link property); null when it has none. */
    public static JetLink getLinkProperty(JRObjectTemplate template) {
        JetProperty p = template.nameToProperty("Link");
        return p instanceof JetLink ? (JetLink) p : null;
    }

    /** Names of the components of the linked report the link filters (LinkTargetComponent); may be empty. */
    public static Vector getLinkTargetComponent(JRObjectTemplate template) {
        JetProperty p = template.nameToProperty("LinkTargetComponent");
        return p instanceof JetVector ? ((JetVector) p).get() : new Vector();
    }
}
