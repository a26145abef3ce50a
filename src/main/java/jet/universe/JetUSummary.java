package jet.universe;

import jet.controls.JetString;

/** A summary: a function (such as Sum) of a field, grouped by another field. */
public class JetUSummary extends JetUFormula {
    public JetString function;
    public JetString fldName;
    public JetString groupbyFld;

    public JetUSummary() {
        function = new JetString(this, "Function");
        fldName = new JetString(this, "SummaryField");
        groupbyFld = new JetString(this, "GroupByField");
        summarizable.setDefault(Boolean.FALSE);
    }

    /** A summary groups by its one group-by field. */
    public java.util.Vector getGroupByVector() {
        java.util.Vector v = new java.util.Vector(1);
        if (groupbyFld.get().length() > 0)
            v.add(groupbyFld.get());
        return v;
    }
}
