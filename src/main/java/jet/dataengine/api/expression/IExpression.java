package jet.dataengine.api.expression;

import jet.formula.JavaFormula;

/** An expression evaluated against the current record, parameters and formulas of a formula context. */
public interface IExpression {
    /** The value: a Number, String, Boolean, java.util.Date, or null. */
    Object eval(JavaFormula context) throws ConditionException;
}
