package jet.report.onTheFlyFormula;

import java.util.Vector;

import jet.connect.DbColDesc;
import jet.exception.ParseFormulaFailedException;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;

/** The formulas of a scope made ready to run: each read and added to a formula context. */
public class JetRptFlyFormulaClass {
    private final JavaFormula context = new JavaFormula();

    public JetRptFlyFormulaClass(Vector formulas) throws ParseFormulaFailedException {
        for (int i = 0; i < formulas.size(); i++) {
            JetRptFlyFormula f = (JetRptFlyFormula) formulas.elementAt(i);
            context.addFormula(JetRptFormula.create(new DbColDesc(f.getRefMappingName(), java.sql.Types.OTHER, 0, 0, 1),
                    f.getExpression()));
        }
    }
}
