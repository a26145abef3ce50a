package jet.reportLogic.objectLogic;

import jet.report.filter.JetFilterExpression;
import jet.report.filter.variable.JetConstantExpression;
import jet.report.filter.variable.JetReferenceExpression;

/**
 * Builds filter conditions from names, values and operator codes. A code's high byte tells its
 * kind (0x21 comparison, 0x41 range, 0x81 logic); its low bits the operator: 0x10 =, 0x20 !=,
 * 0x40 &lt;, 0x80 &lt;=, 0x100 &gt;, 0x200 &gt;=; range 1 between, 2 not between; logic 1 or,
 * 2 and.
 */
class JetFilterExpressionFactory {
    private static final int[] COMPARE_CODES = { 0x10, 0x20, 0x40, 0x80, 0x100, 0x200 };
    private static final String[] COMPARE_OPS = { "=", "!=", "<", "<=", ">", ">=" };

    private JetFilterExpressionFactory() {
    }

    /** A name; the display name is how users see it (the mapping name is what is stored). */
    static JetReferenceExpression createReferenceExpression(String mappingName, String displayName) {
        return new JetReferenceExpression(mappingName);
    }

    static JetConstantExpression createConstantExpression(String value, String displayName) {
        return new JetConstantExpression(value);
    }

    static JetFilterExpression createBinaryConditionExpression(int op, JetFilterExpression a, JetFilterExpression b) {
        int code = op & 0xFFFF;
        for (int i = 0; i < COMPARE_CODES.length; i++)
            if (COMPARE_CODES[i] == code)
                return new JetFilterExpression("(" + a.getFormula() + " " + COMPARE_OPS[i] + " " + b.getFormula() + ")");
        throw new IllegalArgumentException("no comparison operator: " + Integer.toHexString(op));
    }

    /** a between b and c (both ends included), or not between. */
    static JetFilterExpression createTripleConditionExpression(int op, JetFilterExpression a, JetFilterExpression b,
            JetFilterExpression c) {
        String between = "(" + a.getFormula() + " >= " + b.getFormula() + " and " + a.getFormula() + " <= "
                + c.getFormula() + ")";
        switch (op & 0xFFFF) {
        case 1:
            return new JetFilterExpression(between);
        case 2:
            return new JetFilterExpression("(not " + between + ")");
        default:
            throw new IllegalArgumentException("no range operator: " + Integer.toHexString(op));
        }
    }

    static JetFilterExpression createBinaryLogicExpression(int op, JetFilterExpression a, JetFilterExpression b) {
        switch (op & 0xFFFF) {
        case 1:
            return new JetFilterExpression("(" + a.getFormula() + " or " + b.getFormula() + ")");
        case 2:
            return new JetFilterExpression("(" + a.getFormula() + " and " + b.getFormula() + ")");
        default:
            throw new IllegalArgumentException("no logic operator: " + Integer.toHexString(op));
        }
    }
}
