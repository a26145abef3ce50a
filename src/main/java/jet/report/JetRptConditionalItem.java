package jet.report;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetMappingTable;

/**
 * A condition of a map: its child is the filter condition; while it holds for a record, each
 * area named here shows the settings of the condition names given for it.
 */
public class JetRptConditionalItem extends JetRptContainer {
    public JetMappingTable conditionChanged;

    public JetRptConditionalItem() {
        conditionChanged = new JetMappingTable(this, "ConditionChanged");
    }

    public String getInstancePrefix() {
        return "ConditionalItem";
    }

    /** Area name to the condition names it takes. */
    public Map getConditionChangeds() {
        return conditionChanged.getMappingHash();
    }

    public void clearAllConditionChanged() {
        conditionChanged.clearMapping();
    }

    public void appendConditionChanged(String areaName, String conditionName) {
        Hashtable h = conditionChanged.getMappingHash();
        Vector names = (Vector) h.get(areaName);
        if (names == null)
            h.put(areaName, names = new Vector());
        names.add(conditionName);
    }
}
