package jet.report;

import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetString;

/** The name of the page template a report uses; templateNames lists the names offered. */
public class JetTemplateProperty extends JetString {
    public static Vector templateNames = new Vector();

    public JetTemplateProperty(JetObject owner, String name) {
        super(owner, name);
    }
}
