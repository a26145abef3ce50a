package jet.universe;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColumnVector;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetVector;

/**
 * A formula of a catalog: its text, its result type, the fields and formulas it refers to and
 * the fields it groups by.
 */
public class JetUFormula extends JetUResourceEntity {
    public JetString formula;
    public JetNumber returnType;
    public JetBoolean summarizable;
    public JetColumnVector refDbFields;
    public JetVector refFormulas;
    public JetColumnVector groupBy;

    public JetUFormula() {
        formula = new JetString(this, "Formula");
        returnType = new JetNumber(this, "ReturnType", java.sql.Types.VARCHAR);
        summarizable = new JetBoolean(this, "Summarizable", true);
        refDbFields = new JetColumnVector(this, "RefDbFields");
        refFormulas = new JetVector(this, "RefFormulas");
        groupBy = new JetColumnVector(this, "GroupBy");
    }

    /** Whether a summary may be made of the formula's values. */
    public boolean canSummary() {
        return summarizable.get();
    }

    public Vector getRefDbFld() {
        return refDbFields.get();
    }

    public Vector getRefFormuFld() {
        return refFormulas.get();
    }

    public Vector getGroupByVector() {
        return groupBy.get();
    }
}
