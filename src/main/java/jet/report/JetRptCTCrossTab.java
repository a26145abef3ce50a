package jet.report;

/** A crosstab: data summarized by row and column headers. */
public class JetRptCTCrossTab extends JetRptDataContainer {
}
