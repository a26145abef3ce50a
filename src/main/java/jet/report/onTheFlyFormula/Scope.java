/*
 * Manages a report's own formulas and measures for one qualifier. All of them are children of a
 * single measure set under the report, which is created on the first add. A scope sees only the
 * entries whose display name starts with "qualifier.". Adds and renames check the qualified name
 * against both formulas and measures, ignoring case, before they touch the tree. Formula
 * expressions are parsed before they are stored, but measure expressions are not.
 */
package jet.report.onTheFlyFormula;

import java.util.Vector;

import jet.exception.ParseFormulaFailedException;
import jet.formula.Expression;
import jet.reportLogic.objectLogic.DisplayNameAlreadyExistsException;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.universe.businesslogic.BLNode;

/**
 * Where a report's own formulas and measures live: the report (its measure set holds them) and a
 * qualifier that makes display names unique, "qualifier.name".
 */
public class Scope {
    private final JetRptReport report;
    private final String qualifier;

    public Scope(JetRptReport report, String qualifier) {
        this.report = report;
        this.qualifier = qualifier;
    }

    public JetRptReport getReport() {
        return report;
    }

    /**
     * Adds the prefix only when it is missing. With qualifier "Q", "Sales" becomes "Q.Sales" and
     * "Q.Sales" is returned as is. The prefix test is case-sensitive.
     */
    public String getQualifiedDisplayName(String displayName) {
        String prefix = qualifier + ".";
        return displayName.startsWith(prefix) ? displayName : prefix + displayName;
    }

    /**
     * Returns the report's first measure set. With create, a missing set is made and added through
     * the component logic so later lookups find it; otherwise the result may be null.
     */
    private JetRptFlyFormulaMeasureSet set(boolean create) {
        JetRptFlyFormulaMeasureSet s = report.firstChild(JetRptFlyFormulaMeasureSet.class);
        if (s != null || !create)
            return s;
        s = new JetRptFlyFormulaMeasureSet();
        ObjectLogicFactory.getBasicComponentLogic().add(report, s);
        return s;
    }

    /** The formulas (measures with measures) of the scope. */
    private Vector list(boolean measures) {
        Vector v = new Vector();
        JetRptFlyFormulaMeasureSet s = set(false);
        for (int i = 0; s != null && i < s.getChildren().size(); i++) {
            Object o = s.getChildren().elementAt(i);
            // The == on instanceof keeps measures when measures is true and plain formulas
            // otherwise, since a measure is also a formula. The prefix test is case-sensitive,
            // while find compares whole names ignoring case.
            if (o instanceof JetRptFlyMeasure == measures && o instanceof JetRptFlyFormula
                    && ((JetRptFlyFormula) o).getDisplayName().startsWith(qualifier + "."))
                v.add(o);
        }
        return v;
    }

    public Vector getOnTheFlyFormulaList() {
        return list(false);
    }

    public Vector getDynamicMeasureList() {
        return list(true);
    }

    private JetRptFlyFormula find(String qualifiedName, boolean measure) {
        Vector v = list(measure);
        for (int i = 0; i < v.size(); i++)
            if (((JetRptFlyFormula) v.elementAt(i)).getDisplayName().equalsIgnoreCase(qualifiedName))
                return (JetRptFlyFormula) v.elementAt(i);
        return null;
    }

    /**
     * Names are unique across both lists, so a formula and a measure never share a qualified name,
     * ignoring case.
     */
    public boolean checkOnTheFlyFormulaMeasureQualifiedDisplayNameExists(String qualifiedName) {
        return find(qualifiedName, false) != null || find(qualifiedName, true) != null;
    }

    public void checkOnTheFlyFormulaGrammar(String formula) throws ParseFormulaFailedException {
        Expression.parse(formula);
    }

    /**
     * Both checks run before the add, so a duplicate name or an unparsable formula throws and
     * leaves the tree unchanged.
     */
    public JetRptFlyFormula addOnTheFlyFormula(String qualifiedName, String expression)
            throws DisplayNameAlreadyExistsException, ParseFormulaFailedException {
        if (checkOnTheFlyFormulaMeasureQualifiedDisplayNameExists(qualifiedName))
            throw new DisplayNameAlreadyExistsException(qualifiedName);
        checkOnTheFlyFormulaGrammar(expression);
        JetRptFlyFormula f = new JetRptFlyFormula(qualifiedName, expression);
        ObjectLogicFactory.getBasicComponentLogic().add(set(true), f);
        return f;
    }

    public JetRptFlyMeasure addDynamicMeasure(String dimension, String qualifiedName, String expression)
            throws DisplayNameAlreadyExistsException {
        if (checkOnTheFlyFormulaMeasureQualifiedDisplayNameExists(qualifiedName))
            throw new DisplayNameAlreadyExistsException(qualifiedName);
        // Unlike a formula, the measure's expression is stored without a grammar check.
        JetRptFlyMeasure m = new JetRptFlyMeasure(dimension, qualifiedName, expression);
        ObjectLogicFactory.getBasicComponentLogic().add(set(true), m);
        return m;
    }

    public JetRptFlyFormula modifyFlyFormula(String oldName, String newName, String expression)
            throws DisplayNameAlreadyExistsException, ParseFormulaFailedException {
        JetRptFlyFormula f = find(oldName, false);
        // An old name that is not found falls back to adding the formula under the new name.
        if (f == null)
            return addOnTheFlyFormula(newName, expression);
        // A rename that changes only case skips the duplicate check, so "Q.sales" can become
        // "Q.Sales" without clashing with itself.
        if (!oldName.equalsIgnoreCase(newName) && checkOnTheFlyFormulaMeasureQualifiedDisplayNameExists(newName))
            throw new DisplayNameAlreadyExistsException(newName);
        checkOnTheFlyFormulaGrammar(expression);
        // Properties are set only after both checks pass, so a failed modify changes nothing.
        f.displayName.set(newName);
        f.expression.set(expression);
        return f;
    }

    public JetRptFlyMeasure modifyDynamicMeasure(String dimension, String oldName, String newName, String expression)
            throws DisplayNameAlreadyExistsException {
        JetRptFlyMeasure m = (JetRptFlyMeasure) find(oldName, true);
        if (m == null)
            return addDynamicMeasure(dimension, newName, expression);
        if (!oldName.equalsIgnoreCase(newName) && checkOnTheFlyFormulaMeasureQualifiedDisplayNameExists(newName))
            throw new DisplayNameAlreadyExistsException(newName);
        m.dimension.set(dimension);
        m.displayName.set(newName);
        m.expression.set(expression);
        return m;
    }

    public void delFlyFormulaByQualifiedDisplayName(String qualifiedName) {
        JetRptFlyFormula f = find(qualifiedName, false);
        if (f != null)
            ObjectLogicFactory.getBasicComponentLogic().remove(f);
    }

    public void delDynamicMeasureByQualifiedDisplayName(String qualifiedName) {
        JetRptFlyFormula m = find(qualifiedName, true);
        if (m != null)
            ObjectLogicFactory.getBasicComponentLogic().remove(m);
    }

    public BLNode getBLNodeByQualifiedDisplayName(String qualifiedName) {
        JetRptFlyFormula f = find(qualifiedName, false);
        // Formulas are searched before measures; names are unique across both, so at most one can
        // match.
        return f != null ? f : find(qualifiedName, true);
    }

    /** The element of a business-logic qualified name; for these elements, the qualified display name. */
    public BLNode getBLNodeByBLQualifyName(String name) {
        return getBLNodeByQualifiedDisplayName(name);
    }

    public JetRptFlyFormula getOnTheFlyFormulaByMappingName(String mappingName) {
        Vector v = list(false);
        // Matches the instance name exactly, not the display name.
        for (int i = 0; i < v.size(); i++)
            if (((JetRptFlyFormula) v.elementAt(i)).getRefMappingName().equals(mappingName))
                return (JetRptFlyFormula) v.elementAt(i);
        return null;
    }

    /** The scope's formulas ready to run; null when one of them is no formula. */
    public JetRptFlyFormulaClass getJetRptFlyFormulaClass() {
        try {
            // A parse failure is logged and returned as null, so callers must handle null.
            return new JetRptFlyFormulaClass(getOnTheFlyFormulaList());
        } catch (ParseFormulaFailedException e) {
            com.mirevo.util.JRLog.error(3, e);
            return null;
        }
    }
}
