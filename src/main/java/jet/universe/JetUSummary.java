package jet.universe;

import jet.controls.JetString;

/** A summary: a function (such as Sum) of a field, grouped by another field. */
public class JetUSummary extends JetUFormula {
    public JetString function;
    public JetString fldName;
    public JetString groupbyFld;
    public JetString specFunc;

    public JetUSummary() {
        function = new JetString(this, "Function");
        fldName = new JetString(this, "SummaryField");
        groupbyFld = new JetString(this, "GroupByField");
        specFunc = new JetString(this, "SpecialFunction");
        summarizable.setDefault(Boolean.FALSE);
    }

    /** A summary groups by its one group-by field. */
    public java.util.Vector getGroupByVector() {
        java.util.Vector v = new java.util.Vector(1);
        if (groupbyFld.get().length() > 0)
            v.add(groupbyFld.get());
        return v;
    }

    public String getFunction() {
        return function.get();
    }

    /** The field (or formula) summarized. */
    public String getFieldName() {
        return fldName.get();
    }

    public String getGroupByFld() {
        return groupbyFld.get();
    }

    /** The function applied to the group-by values before grouping (such as a date part), or "". */
    public String getSpecFuncKey() {
        return specFunc.get() == null ? "" : specFunc.get();
    }

    /** What the summary is: its function, field and group-by field. */
    public jet.formula.FormulaInfo getFormulaInfo() {
        isParsedOK();
        return formulainfo;
    }

    protected jet.formula.JetRptFormula createJetRptFormula0() {
        return jet.formula.JetRptFormula.createSummary(getColDesc(), getFunction(), getFieldName(), getGroupByVector());
    }
}
