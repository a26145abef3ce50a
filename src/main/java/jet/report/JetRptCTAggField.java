package jet.report;

import java.util.HashMap;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.crosstab.CTAggDef;

/**
 * An aggregate field of a crosstab's cells: Function (Sum, Count, Max, Min, Avg) of its column.
 * There is one per aggregate index and layer pair: xdepth and ydepth are the layers of the
 * column and row nodes of the cells it formats (0 for the grand totals, the header depth for
 * the values).
 */
public class JetRptCTAggField extends JetRptCTDBField implements CTAggDef {
    public JetNumber xdepth;
    public JetNumber ydepth;
    public JetNumber index;
    public JetString function;

    private static HashMap indecialMapCache = null;

    public JetRptCTAggField() {
        xdepth = new JetNumber(this, "XDepth");
        ydepth = new JetNumber(this, "YDepth");
        index = new JetNumber(this, "Index");
        function = new JetString(this, "Function", "Sum");
        xdepth.setCanChangeByOthers(false);
        ydepth.setCanChangeByOthers(false);
        index.setCanChangeByOthers(false);
        function.setCanChangeByOthers(false);
    }

    public String getInstancePrefix() {
        return "CTAggField";
    }

    public String getFldName() {
        return runtimeColumnName.get();
    }

    public String getFunction() {
        return function.get();
    }

    public HashMap getIndecialMap() {
        if (indecialMapCache != null)
            return indecialMapCache;
        HashMap map = new HashMap(super.getIndecialMap());
        int n = map.size();
        map.put("XDepth", Integer.valueOf(n++));
        map.put("YDepth", Integer.valueOf(n++));
        map.put("Index", Integer.valueOf(n++));
        map.put("Function", Integer.valueOf(n++));
        indecialMapCache = map;
        return map;
    }
}
