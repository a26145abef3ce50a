package jet.universe;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColumnVector;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.connect.DbColDesc;
import jet.exception.ParseFormulaFailedException;
import jet.formula.Expression;
import jet.formula.FormulaInfo;
import jet.formula.JetRptFormula;

/**
 * A formula of a catalog: its text (of the language of jet.formula.Expression), its result type,
 * the fields and formulas it refers to and the fields it groups by.
 */
public class JetUFormula extends JetUResourceEntity {
    public JetString formula;
    public JetNumber returnType;
    public JetBoolean summarizable;
    public JetColumnVector refDbFields;
    public JetVector refFormulas;
    public JetColumnVector groupBy;
    /** What the text tells, as of the last parse (isParsedOK). */
    public transient FormulaInfo formulainfo = new FormulaInfo();
    private transient JetRptFormula rptFormula;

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

    public int getSqlType() {
        return returnType.get();
    }

    /** The column of the formula's values; groupable when the formula groups by fields. */
    public DbColDesc getColDesc() {
        DbColDesc d = new DbColDesc(getResourceName(), getSqlType(), 0, 0, 1);
        d.setGroupable(getGroupByVector().size() > 0);
        return d;
    }

    /** Parses the text; false when it is no formula of the language. */
    public boolean isParsedOK() {
        try {
            formulainfo = createJetRptFormula0().getFormulaInfo();
            return true;
        } catch (ParseFormulaFailedException | IllegalArgumentException e) {
            formulainfo = new FormulaInfo();
            return false;
        }
    }

    /** The names the formula uses: those of its text and its stored references. */
    public Vector getReferences() {
        Vector v = new Vector();
        try {
            v.addAll(createJetRptFormula0().getRefFormuFld());
        } catch (ParseFormulaFailedException | IllegalArgumentException e) {
            // a text that does not parse names nothing
        }
        addAll(v, getRefDbFld());
        addAll(v, getRefFormuFld());
        return v;
    }

    private static void addAll(Vector to, Vector names) {
        for (int i = 0; names != null && i < names.size(); i++)
            if (!to.contains(names.elementAt(i)))
                to.add(names.elementAt(i));
    }

    protected JetRptFormula createJetRptFormula0() throws ParseFormulaFailedException {
        return JetRptFormula.create(getColDesc(), formula.get());
    }

    /** A new run-time formula of the text; a text that does not parse is refused (IllegalArgumentException). */
    public JetRptFormula createJetRptFormula() {
        try {
            return createJetRptFormula0();
        } catch (ParseFormulaFailedException e) {
            throw new IllegalArgumentException(getResourceName() + ": " + e.getMessage(), e);
        }
    }

    /** The run-time formula, made once. */
    public JetRptFormula getRptFormula() {
        if (rptFormula == null)
            rptFormula = createJetRptFormula();
        return rptFormula;
    }
}
