package jet.report;

/** A data field of a crosstab: a header value or an aggregate of a cell. */
public class JetRptCTDBField extends JetRptDBField {
    public JetRptCTDBField() {
        setObjectType(262);
    }
}
