package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.report.JetRptArea;

/** An area of a map: its properties and its texts. */
public class AreaInfo extends PropertiesInfo {
    /** The area properties a map condition may drive. */
    private static final String[] CONDITION_PROPS = { "FillColor", "BoundaryColor", "BoundaryWidth", "BoundaryStyle" };
    private List areaTextInfos = new Vector();

    public List getAreaTextInfos() {
        return areaTextInfos;
    }

    public void setAreaTextInfo(List infos) {
        areaTextInfos = infos == null ? new Vector() : infos;
    }

    /** The properties a map condition may drive, each to the text of its value in a new area. */
    public static Hashtable getConditionDefault() {
        JetRptArea area = new JetRptArea();
        Hashtable defaults = new Hashtable();
        for (int i = 0; i < CONDITION_PROPS.length; i++)
            defaults.put(CONDITION_PROPS[i], area.nameToProperty(CONDITION_PROPS[i]).toString());
        return defaults;
    }
}
