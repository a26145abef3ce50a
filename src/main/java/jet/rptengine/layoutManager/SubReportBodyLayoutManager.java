package jet.rptengine.layoutManager;

import jet.controls.JetBoolean;
import jet.controls.JetProperty;

/**
 * The flow layout of a sub-report's body: as the flow layout, but an empty result of an object
 * in it is left out when the sub-report says so (SuppressEmpty).
 */
public class SubReportBodyLayoutManager extends BasicFlowLayoutManager {
    public boolean isSuppressEmpty() {
        JetProperty p = getContainer() == null ? null : getContainer().nameToProperty("SuppressEmpty");
        return p instanceof JetBoolean && ((JetBoolean) p).get();
    }
}
