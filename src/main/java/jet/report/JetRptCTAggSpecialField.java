package jet.report;

/**
 * An aggregate field that keeps its own width in every column instead of the width bound to the
 * column, and reads its value from the crosstab's table of aggregate values.
 */
public class JetRptCTAggSpecialField extends JetRptCTAggField {
    public String getInstancePrefix() {
        return "CTAggSpecialField";
    }
}
