package jet.dataengine.api.query;

import jet.connect.DbColDesc;
import jet.formula.JetRptFormula;

/** The columns of records a query makes itself: formulas, each a column of its name. */
public class DataDescription {
    private final JetRptFormula[] formulas;

    private DataDescription(JetRptFormula[] formulas) {
        this.formulas = formulas;
    }

    public static DataDescription create(JetRptFormula[] formulas) {
        return new DataDescription(formulas);
    }

    public JetRptFormula[] getFormulas() {
        return formulas;
    }

    public DbColDesc[] getColDescs() {
        DbColDesc[] d = new DbColDesc[formulas.length];
        for (int i = 0; i < d.length; i++)
            d[i] = new DbColDesc(formulas[i].getColDesc());
        return d;
    }
}
