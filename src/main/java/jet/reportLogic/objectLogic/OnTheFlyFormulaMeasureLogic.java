package jet.reportLogic.objectLogic;

import jet.exception.ParseFormulaFailedException;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;

/** Formulas and measures a user defines in a report, within a scope. */
public interface OnTheFlyFormulaMeasureLogic {
    JetRptFlyFormula addOnTheFlyFormula(Scope scope, String displayName, String qualifiedExpression)
            throws DisplayNameAlreadyExistsException, ParseFormulaFailedException;
}
