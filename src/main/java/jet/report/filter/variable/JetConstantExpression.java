package jet.report.filter.variable;

import jet.report.filter.JetFilterExpression;

/** A value of a filter condition, kept as text; compared with a number it counts as one. */
public class JetConstantExpression extends JetFilterExpression {
    public JetConstantExpression(String value) {
        super("\"" + value.replace("\"", "\"\"") + "\"");
    }
}
