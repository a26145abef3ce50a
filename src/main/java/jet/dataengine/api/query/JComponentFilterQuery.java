package jet.dataengine.api.query;

import jet.dataengine.api.expression.IExpression;
import jet.formula.JavaFormula;

/** Keeps the records of its base query that meet a condition (all of them without one). */
public interface JComponentFilterQuery extends JQuery {
    void setBaseId(int id);

    void setFilter(IExpression condition);

    void setJavaFormula(JavaFormula formula);

    void setParameterValues(ParameterValueList values);
}
