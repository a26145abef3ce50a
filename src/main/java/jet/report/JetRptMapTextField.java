package jet.report;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * The default text of a map: area texts take its settings, all but the properties in
 * unDefPropKeys, which each text keeps for itself.
 */
public class JetRptMapTextField extends JetRptTextField {
    public static final Set unDefPropKeys = new HashSet(Arrays.asList(new String[] { "X", "Y", "Width",
            "Height", "Name_", "Text", "UseDefault", "AutoConnector" }));

    /** Property name to property of the settings area texts take. */
    public Hashtable getAreaTextDefSettings() {
        return JetRptMapDBField.settings(this, unDefPropKeys);
    }
}
