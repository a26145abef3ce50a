package jet.report;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jet.controls.JetProperty;

/**
 * The default data field of a map: area data texts bound to the same column take its settings,
 * all but the properties in unDefPropKeys, which each text keeps for itself.
 */
public class JetRptMapDBField extends JetRptDBField {
    public static final Set unDefPropKeys = new HashSet(Arrays.asList(new String[] { "X", "Y", "Width",
            "Height", "Name_", "ColumnName", "BLColumnName", "UseDefault", "AutoConnector" }));

    /** Property name to property of the settings area data texts take. */
    public Hashtable getAreaDBTextDefSettings() {
        return settings(this, unDefPropKeys);
    }

    static Hashtable settings(JRObjectTemplate obj, Set excluded) {
        Hashtable props = new Hashtable();
        for (Iterator it = obj.getProperties().entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            if (!excluded.contains(e.getKey()))
                props.put(e.getKey(), (JetProperty) e.getValue());
        }
        return props;
    }
}
