package jet.report.onTheFlyFormula;

import jet.controls.JetString;
import jet.report.JetRptObject;
import jet.universe.businesslogic.DataElementInfo;

/**
 * A formula a report defines itself, known by its qualified display name (the display name of
 * JetRptObject); as a business-logic element it maps to itself (kind 4).
 */
public class JetRptFlyFormula extends JetRptObject implements DataElementInfo {
    public JetString expression;

    public JetRptFlyFormula() {
        expression = new JetString(this, "Expression");
    }

    public JetRptFlyFormula(String qualifiedDisplayName, String expression) {
        this();
        displayName.set(qualifiedDisplayName);
        this.expression.set(expression);
    }

    public String getInstancePrefix() {
        return "FlyFormula";
    }

    public String getExpression() {
        return expression.get();
    }

    public String getName() {
        return getDisplayName();
    }

    public int getElementType() {
        return 4;
    }

    /** The name the formula is computed under: its instance name. */
    public String getRefMappingName() {
        return getInstName();
    }

    public String getBLQualifyName() {
        return getDisplayName();
    }
}
