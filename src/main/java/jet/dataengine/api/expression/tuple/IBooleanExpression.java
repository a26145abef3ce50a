package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.formula.JavaFormula;

/** An expression that is a condition: a record meets it or not. */
public interface IBooleanExpression extends IExpression {
    /** Whether the value is true; null and false are not. */
    boolean isTrue(JavaFormula context) throws ConditionException;
}
