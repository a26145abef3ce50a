package jet.report.filter.variable;

import jet.report.filter.JetFilterExpression;

/** A name of a filter condition: a column, formula or parameter, by its mapping name. */
public class JetReferenceExpression extends JetFilterExpression {
    public JetReferenceExpression(String mappingName) {
        super("@\"" + mappingName.replace("\"", "\"\"") + "\"");
    }
}
