package jet.reportLogic.objectLogic;

import java.util.Vector;
import jet.exception.ParseFormulaFailedException;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormulaClass;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.universe.businesslogic.BLNode;

/** Formulas and measures a user defines in a report, within a scope. */
public interface OnTheFlyFormulaMeasureLogic {
    JetRptFlyFormula addOnTheFlyFormula(Scope scope , String displayName , String qualifiedExpression) throws DisplayNameAlreadyExistsException , ParseFormulaFailedException;

    JetRptFlyMeasure addOnTheFlyMeasure(Scope scope, String displayName, String expression , String dimensionName) throws DisplayNameAlreadyExistsException;

    boolean checkOnTheFlyFormulaMeasureDisplayNameExists(Scope scope , String displayName);

    void delOnTheFlyFormula(Scope scope , String qualifiedDisplayName);

    void delOnTheFlyMeasure(Scope scope , String qualifiedDisplayName);

    BLNode getBLNode(final Scope scope, final String expression);

    BLNode getBLNodeByBLQualifyName(final Scope scope, final String name);

    JetRptFlyFormulaClass getJetRptFlyFormulaClass(final Scope scope);

    Vector getJetRptFlyFormulaList(Scope scope);

    Vector getJetRptFlyMeasureList(Scope scope);

    JetRptFlyFormula modifyOnTheFlyFormula(Scope scope , String oldQualifiedDisplayName , String newQualifiedDisplayName , String expression) throws DisplayNameAlreadyExistsException , ParseFormulaFailedException;

    JetRptFlyMeasure modifyOnTheFlyMeasure(Scope scope, String oldQualifiedDisplayName, String newQualifiedDisplayName, String expression, String dimensionName) throws DisplayNameAlreadyExistsException;

    JetRptFlyFormula getOnTheFlyFormulaByMappingName(Scope scope, String qualifiedDisplayName);

    void checkOnTheFlyFormulaGrammar(Scope scope, String formula) throws ParseFormulaFailedException;
}
