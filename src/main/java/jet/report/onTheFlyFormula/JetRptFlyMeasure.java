package jet.report.onTheFlyFormula;

import jet.controls.JetString;
import jet.universe.businesslogic.MeasureInfo;

/**
 * A measure a report defines itself: an aggregate (the function its expression starts with)
 * over a dimension; a business-logic element of kind 5.
 */
public class JetRptFlyMeasure extends JetRptFlyFormula implements MeasureInfo {
    public JetString dimension;

    public JetRptFlyMeasure() {
        dimension = new JetString(this, "Dimension");
    }

    public JetRptFlyMeasure(String dimensionName, String qualifiedDisplayName, String expression) {
        this();
        dimension.set(dimensionName);
        displayName.set(qualifiedDisplayName);
        this.expression.set(expression);
    }

    public String getInstancePrefix() {
        return "FlyMeasure";
    }

    public int getElementType() {
        return 5;
    }

    public String getAggFunction() {
        String e = getExpression().trim();
        int p = e.indexOf('(');
        return p > 0 ? e.substring(0, p).trim() : null;
    }
}
