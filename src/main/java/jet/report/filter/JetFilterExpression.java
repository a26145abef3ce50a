package jet.report.filter;

import jet.controls.JetString;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.exception.ParseFormulaFailedException;
import jet.formula.Expression;
import jet.formula.JavaFormula;
import jet.report.JetRptObject;

/**
 * A filter condition kept in a report: a child of the data container (or conditional item) it
 * filters, holding the condition as a formula text of the formula language. As a condition it is
 * read when first evaluated.
 */
public class JetFilterExpression extends JetRptObject implements IBooleanExpression {
    public JetString condition;
    private transient Expression parsed;

    public JetFilterExpression() {
        condition = new JetString(this, "Condition");
    }

    public JetFilterExpression(String formula) {
        this();
        condition.set(formula);
    }

    public String getInstancePrefix() {
        return "Filter";
    }

    /** The condition as a formula text. */
    public String getFormula() {
        return condition.get();
    }

    /** The condition read as an expression; a text that is no formula is refused. */
    public Expression toExpression() throws ConditionException {
        if (parsed == null || !getFormula().equals(parsed.toString()))
            try {
                parsed = Expression.parse(getFormula());
            } catch (ParseFormulaFailedException e) {
                throw new ConditionException("filter " + getFormula() + " is no condition", e);
            }
        return parsed;
    }

    public Object eval(JavaFormula context) throws ConditionException {
        return toExpression().eval(context);
    }

    public boolean isTrue(JavaFormula context) throws ConditionException {
        return toExpression().isTrue(context);
    }
}
