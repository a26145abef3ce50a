package jet.report;

/** A data field of a crosstab. */
public class JetRptCTDBField extends JetRptDBField {
}
