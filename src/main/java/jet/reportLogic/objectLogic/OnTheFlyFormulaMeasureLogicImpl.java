/*
 * Wraps the Scope object so callers can add, look up, rename and delete on-the-fly formulas and
 * dynamic measures by display name. Before delegating, most methods turn a plain display name into
 * the scope's qualified form with getQualifiedDisplayName, so names stored in the scope are always
 * qualified. The two list getters are the only methods that test for a null scope; the others call
 * it directly. Measures differ from formulas by also carrying a dimension name, and formula
 * methods may throw ParseFormulaFailedException when the expression does not parse.
 */
package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.exception.ParseFormulaFailedException;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormulaClass;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.universe.businesslogic.BLNode;

public class OnTheFlyFormulaMeasureLogicImpl implements OnTheFlyFormulaMeasureLogic 
{
    /**
     * The expression is already expected in qualified form and is passed unchanged; only the
     * display name is qualified. A duplicate name raises DisplayNameAlreadyExistsException from
     * the scope.
     */
    public JetRptFlyFormula addOnTheFlyFormula(Scope scope , String displayName , String qualifiedExpression)
    throws DisplayNameAlreadyExistsException , ParseFormulaFailedException
    {
        return scope.addOnTheFlyFormula(
            scope.getQualifiedDisplayName(displayName),
            qualifiedExpression
        );
    }
    public JetRptFlyMeasure addOnTheFlyMeasure(Scope scope, String displayName, String expression , String dimensionName) 
        throws DisplayNameAlreadyExistsException 
    {
        return scope.addDynamicMeasure(
            dimensionName,
            scope.getQualifiedDisplayName(displayName),
            expression
        );
    }
    /**
     * Qualifies the name in the same way as the add methods, so a check made here matches the name
     * those methods would store.
     */
    public boolean checkOnTheFlyFormulaMeasureDisplayNameExists(Scope scope , String displayName) 
    {
        return scope.checkOnTheFlyFormulaMeasureQualifiedDisplayNameExists( 
            scope.getQualifiedDisplayName(displayName)
        );
    }
    /**
     * The argument is qualified again before lookup, so callers hand over the same name they
     * passed when adding.
     */
    public void delOnTheFlyFormula(Scope scope , String qualifiedDisplayName)
    {
        scope.delFlyFormulaByQualifiedDisplayName(scope.getQualifiedDisplayName(qualifiedDisplayName));
    }
    public void delOnTheFlyMeasure(Scope scope , String qualifiedDisplayName)
    {
        scope.delDynamicMeasureByQualifiedDisplayName(scope.getQualifiedDisplayName(qualifiedDisplayName));
    }
    /**
     * Despite the parameter name, the expression is treated as a display name, qualified, and
     * resolved to its business-logic node.
     */
    public BLNode getBLNode( final Scope scope, final String expression ) 
    {
        return scope.getBLNodeByQualifiedDisplayName(scope.getQualifiedDisplayName(expression));
    }
    /**
     * Unlike most methods here, the name is passed straight through, so it must already be in the
     * business-logic qualified form.
     */
    public BLNode getBLNodeByBLQualifyName( final Scope scope, final String name ) 
    {
        return scope.getBLNodeByBLQualifyName(name);
    }
    public JetRptFlyFormulaClass getJetRptFlyFormulaClass( final Scope scope ) 
    {
        return scope.getJetRptFlyFormulaClass();
    }
    /**
     * With a null scope the loops run over a freshly created empty vector, so an empty vector is
     * returned.
     */
    public Vector getJetRptFlyFormulaList(Scope scope)
    {
        if(scope==null){
            Vector childs = new Vector();
            Vector formulas = new Vector();
            Object dObj;
            for(int j=0;j<childs.size();j++){
                dObj = childs.get(j);
                if(dObj instanceof JetRptFlyFormulaMeasureSet){
                    Vector flyFormula = ((JetRptFlyFormulaMeasureSet)dObj).getChildren();
                    for(int k=0;k<flyFormula.size();k++){
                        dObj = flyFormula.get(j);
                        if(dObj instanceof JetRptFlyFormula){
                            formulas.add(dObj);
                        }
                    }
                }
            }
            return formulas;
        }
        return scope.getOnTheFlyFormulaList();
    }
    public Vector getJetRptFlyMeasureList(Scope scope) 
    {
        if(scope==null){
            Vector childs = new Vector();
            Vector measures = new Vector();
            Object dObj;
            for(int j=0;j<childs.size();j++){
                dObj = childs.get(j);
                if(dObj instanceof JetRptFlyFormulaMeasureSet){
                    Vector flyFdormula = ((JetRptFlyFormulaMeasureSet)dObj).getChildren();
                    for(int k=0;k<flyFdormula.size();k++){
                        dObj = flyFdormula.get(j);
                        if(dObj instanceof JetRptFlyMeasure){
                            measures.add(dObj);
                        }
                    }
                }
            }
            return measures;
        }
        return scope.getDynamicMeasureList();
    }
    /**
     * Both the old and new names are qualified before the scope renames the formula and replaces
     * its expression; renaming onto a name that already exists raises
     * DisplayNameAlreadyExistsException.
     */
    public JetRptFlyFormula modifyOnTheFlyFormula(
        Scope scope , String oldQualifiedDisplayName , String newQualifiedDisplayName , String expression
    ) 
        throws DisplayNameAlreadyExistsException , ParseFormulaFailedException
    {
        return scope.modifyFlyFormula(
            scope.getQualifiedDisplayName(oldQualifiedDisplayName),
            scope.getQualifiedDisplayName(newQualifiedDisplayName),
            expression
        );
    }
    public JetRptFlyMeasure modifyOnTheFlyMeasure(Scope scope, String oldQualifiedDisplayName, 
        String newQualifiedDisplayName, String expression, String dimensionName ) 
            throws DisplayNameAlreadyExistsException 
    {
        return scope.modifyDynamicMeasure(
            dimensionName,
            scope.getQualifiedDisplayName(oldQualifiedDisplayName),
            scope.getQualifiedDisplayName(newQualifiedDisplayName),
            expression
        );
    }
    /**
     * The mapping name is used unchanged, without qualification.
     */
    public JetRptFlyFormula getOnTheFlyFormulaByMappingName(Scope scope, String qualifiedDisplayName) 
    {
        return scope.getOnTheFlyFormulaByMappingName(qualifiedDisplayName);
    }
    /**
     * Only validates the formula's grammar through the scope, signalling failure with
     * ParseFormulaFailedException.
     */
    public void checkOnTheFlyFormulaGrammar(Scope scope, String formula)   throws ParseFormulaFailedException
    {
        scope.checkOnTheFlyFormulaGrammar(formula);
    }
}
